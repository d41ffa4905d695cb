/*
 * A Scroller that makes every scroll last 1000 ms by passing its own duration field to Scroller,
 * whatever duration the caller gives.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

public final class FixedScroller extends Scroller {
    private int duration = 1000;

    public FixedScroller(Context context) {
        super(context);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is not used.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
