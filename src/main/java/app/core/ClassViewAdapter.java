/*
 * Binds list rows through ViewBinder objects made for one item class, reusing recycled rows.
 * getView creates a binder and its view only for a fresh row and keeps the binder as the view's
 * tag. On reuse it reads the binder back from the tag before binding the item at that position.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class ClassViewAdapter<T> extends BaseListAdapter<T> {

    private Class<?> itemClass;

    public ClassViewAdapter(Context context, Class<?> itemClass) {
        super(context);
        this.itemClass = itemClass;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewBinder binder;

        if (convertView == null) {
            binder = ViewHolderFactory.create(this.itemClass);
            view = binder.createView(context);
            view.setTag(binder);
        } else {
            view = convertView;
            binder = (ViewBinder)view.getTag();
        }

        binder.bind(context, params, getItem(position), callback);

        return view;
    }
}
