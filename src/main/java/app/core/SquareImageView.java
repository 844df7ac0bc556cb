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
        // Horizontal padding is subtracted from the side length. For example, 300 with 10 + 10
        // padding measures 280 by 280.
        float contentWidth = getPaddingLeft() + getPaddingRight();

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        width = Math.round(width - contentWidth);

        setMeasuredDimension(width, width);
    }
}
