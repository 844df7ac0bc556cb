package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the width spec is used, so the height spec is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side length is the whole width, padding included. For example, 300 with 10 + 10
        // padding measures 300 by 300.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(width, width);
    }
}
