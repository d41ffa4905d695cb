package com.brivono.livenesslibrary.ui;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.FrameSize;

/**
 * Holds the camera preview at the camera frame's aspect ratio, upright: its height is its width
 * times FrameSize.width / FrameSize.height.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * FrameSize.width / FrameSize.height;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
