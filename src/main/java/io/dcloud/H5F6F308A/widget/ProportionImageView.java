package io.dcloud.H5F6F308A.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an ID card: its height follows its width in the card's proportion, 54 by 85.6 mm.
 */
public class ProportionImageView extends ImageView {

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.round(width * 54f / 85.6f));
    }
}
