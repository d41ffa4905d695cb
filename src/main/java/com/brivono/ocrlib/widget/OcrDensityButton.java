/*
 * Button subclass whose static dpToPx caches the display density from the first context it gets
 * and rounds density times dp to the nearest pixel for positive values.
 */
package com.brivono.ocrlib.widget;

import android.content.Context;
import android.widget.Button;

public class OcrDensityButton extends Button {
    private static float density = -1;

    public OcrDensityButton(Context context) {
        super(context);
    }

    public static int dpToPx(Context context, float dp) {
        if(density <= 0){
            density = context.getResources().getDisplayMetrics().density;
        }

        return (int) (density * dp + 0.5f);
    }

}
