package com.brivono.livenesslibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.FaceStateListener;

/**
 * Shows a countdown: timeLimit minus the threshold passed to setThreshold.
 */
public class CircleTimeView extends View implements FaceStateListener {

    public int fillColor;
    public int borderColor;
    public Paint textPaint;
    public Paint circlePaint;
    public int timeLimit;
    private RectF circleBounds;
    public float padding;
    public float textSize;
    private String text; // 将要展示的文字

    static {
        Color.argb(235, 74, 138, 255);
        Color.argb(255, 255, 255, 255);
        Color.argb(0, 255, 255, 255);
    }

    public CircleTimeView(Context context) {
        super(context);

        timeLimit = 9;

        circleBounds = new RectF();
        padding = 7;
        textSize = 20;
        text = "";
    }

    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        timeLimit = 9;

        circleBounds = new RectF();
        padding = 7;
        textSize = 20;
        text = "";
    }

    public CircleTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        timeLimit = 9;

        circleBounds = new RectF();

        padding = 7;
        textSize = 20;
        text = "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        circleBounds.top = padding;
        circleBounds.left = padding;
        circleBounds.bottom = getHeight() - padding;
        circleBounds.right = getWidth() - padding;

        // Radius uses the width alone, so the circle fits only when height is at least the width.
        canvas.drawCircle(getWidth() / 2.0f, getHeight()/2, getWidth()/2.0f, circlePaint);
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        // Shifting by width/1.5 instead of half puts the text slightly left of centre; the
        // baseline drops by half its height.
        canvas.drawText(text, getWidth()/2.0f - rect.width() / 1.5f,
                getHeight()/2 + rect.height() / 2, textPaint);
    }


    @Override
    public final void setThreshold(float threshold) {
        // The int cast truncates toward zero: threshold 2.4 shows "6", 9.5 shows "0", 10.5 shows
        // "-1".
        text = String.valueOf((int)(timeLimit - threshold));
        invalidate();
    }

    @Override
    public final void reset() {
        // reset() hides the view and frees its layout space; stop() shows it again.
        setVisibility(GONE);
    }

    @Override
    public final void stop() {
        setVisibility(VISIBLE);
    }

    @Override
    public final int getState(){
        return timeLimit;
    }

}
