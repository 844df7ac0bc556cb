/*
 * create stores the real fragment's class name, its arguments and a flag in this wrapper's
 * arguments. onActivityCreated reads the name and arguments back, instantiates that fragment, and
 * swaps it into the container this wrapper sits in. The wrapper therefore has to be added to a
 * container before its activity is created, or there is no slot for the swap.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Stands for another fragment, named in its arguments with that fragment's own arguments, and
 * puts it in its place once the activity is created.
 */
public final class WrapperFragment extends BaseFragment {

    public static WrapperFragment create(String realFragmentName, Bundle realArgs, boolean loadHomeButton) {
        Bundle args = new Bundle();
        args.putString("com.nineyi.extra.realFragmentName", realFragmentName);
        args.putBundle("com.nineyi.extra.realFragmentArgs", realArgs);
        args.putBoolean("com.nineyi.extra.loadHomeBtn", loadHomeButton);
        WrapperFragment fragment = new WrapperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        Fragment real = Fragment.instantiate(getActivity(), args.getString("com.nineyi.extra.realFragmentName"),
                args.getBundle("com.nineyi.extra.realFragmentArgs"));
        // getId() is the container id the wrapper was added with, so the real fragment takes
        // exactly its place; commit schedules the swap rather than running it at once.
        getFragmentManager().beginTransaction().replace(getId(), real).commit();
    }
}
