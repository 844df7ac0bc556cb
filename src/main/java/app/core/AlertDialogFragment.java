/*
 * Builds a one-button message dialog whose text travels in the fragment's arguments: create stores
 * it, and onCreateDialog reads it back each time the dialog is built.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nineyi.shop.s001029.R;

/**
 * A message with an OK button.
 */
public final class AlertDialogFragment extends DialogFragment {

    public static AlertDialogFragment create(String message) {
        Bundle args = new Bundle();
        // The text is kept in the arguments rather than a field, so it survives the fragment being
        // re-created. A null message is accepted, as LoginFragment passes when no return code came
        // back.
        args.putString("com.nineyi.extra.message", message);
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("com.nineyi.extra.message"))
                .setPositiveButton(R.string.dialog_ok, new NoOpDialogListener(this))
                .create();
    }
}
