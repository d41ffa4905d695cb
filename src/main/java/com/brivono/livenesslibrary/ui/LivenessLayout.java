/*
 * RelativeLayout subclass that adds nothing beyond a constructor taking only a context.
 */
package com.brivono.livenesslibrary.ui;

import android.content.Context;
import android.widget.RelativeLayout;

public class LivenessLayout extends RelativeLayout {
    public LivenessLayout(Context context) {
        super(context);
    }
}
