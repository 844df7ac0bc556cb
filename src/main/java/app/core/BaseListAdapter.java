/*
 * A BaseAdapter backed by an ArrayList: count, item and id all come straight from items, and row
 * creation is left to subclasses.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over items, with the screen's parameters and the click callback its rows get.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;

    /** Handed to every row bind; may be null. */
    protected Bundle params;

    /** Handed to every row bind; may be null. */
    protected View.OnClickListener callback;

    /** Whoever changes the list calls notifyDataSetChanged. */
    protected final ArrayList<T> items = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException from the list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id shifts when items are added or removed before it.
        return position;
    }
}
