/*
 * View that draws a filled circle with a countdown number in it, driven through FaceStateListener
 * callbacks. setElapsedSeconds turns elapsed time into remaining whole seconds and redraws, while
 * hide and show toggle visibility. onDraw uses textPaint and circlePaint, which no constructor
 * assigns, so callers must set both before the first draw.
 */
package com.brivono.livenesslibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.FaceStateListener;

/**
 * Shows a countdown: timeLimit minus the seconds passed to setElapsedSeconds.
 */
public class CircleTimeView extends View implements FaceStateListener {

    public int textColor;
    public int circleColor;
    public Paint textPaint;
    public Paint circlePaint;
    public int timeLimit;
    private RectF circleBounds;
    public float padding;
    public float textSize;
    private String text; // 将要展示的文字

    public CircleTimeView(Context context) {
        super(context);

        // Countdown length in seconds; all three constructors set the same defaults.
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

        // The radius is half the width, so in a view wider than tall the circle runs past the top
        // and bottom edges.
        canvas.drawCircle(getWidth() / 2.0f, getHeight()/2, getWidth()/2.0f, circlePaint);
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        // The baseline sits half the text's bound height below the centre, so the glyphs sit
        // roughly centred vertically; for a 100px-high view and 20px-high text, y = 50 + 10 = 60.
        canvas.drawText(text, getWidth()/2.0f - rect.width() / 1.5f,
                getHeight()/2 + rect.height() / 2, textPaint);
    }


    @Override
    public final void setElapsedSeconds(float elapsedSeconds) {
        // The int cast truncates toward zero: 2.4 elapsed shows "6", 9.5 shows "0", 10.5 shows
        // "-1".
        text = String.valueOf((int)(timeLimit - elapsedSeconds));
        // invalidate schedules onDraw so the new number appears; it has to be called on the UI
        // thread.
        invalidate();
    }

    @Override
    public final void hide() {
        // hide() frees the view's layout space too; show() shows it again.
        setVisibility(GONE);
    }

    @Override
    public final void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public final int getTimeLimit(){
        return timeLimit;
    }

}
