/*
 * Button subclass with only a context constructor, plus static helpers that convert dp and sp to
 * whole pixels and build a flat-colored oval drawable.
 */
package com.brivono.facelib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.Button;

public class DensityButton extends Button {
	private static float scaledDensity = -1;
	private static float density = -1;

	public DensityButton(Context context) {
		super(context);
	}

	public static int dpToPx(Context context, float dp) {
		// The density is read once, from the first context passed in; -1 marks it as unread, so
		// later calls ignore their own context's metrics.
		if(density <= 0){
			density = context.getResources().getDisplayMetrics().density;
		}

		// Adding 0.5 before the int cast rounds positive results: density 2.0 with 3.3dp gives 6.6
		// + 0.5 = 7.1, so 7.
		return (int) (density * dp + 0.5f);
	}
	
	public static int spToPx(Context context, float sp) {
		if(scaledDensity <= 0){
			scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		}

		return (int) (scaledDensity * sp + 0.5f);
	}
	
	
	public static Drawable createOvalDrawable(int color) {
		OvalShape ovalShape = new OvalShape();
		final ShapeDrawable drawable = new ShapeDrawable(ovalShape);
		drawable.getPaint().setColor(color);
		drawable.getPaint().setStrokeWidth(1);
		return drawable;
	}
}
