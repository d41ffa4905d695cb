/*
 * Base for full-screen dialogs that the back key cannot cancel, and that report focus changes to
 * subclasses through the onShown and onHidden hooks. The constructor always applies the no-title
 * full-screen theme, whatever themeResId is. The back key is routed to onBackPressed, which does
 * nothing here, and every key-down is reported as handled. show skips the call while the dialog is
 * already showing and drops exceptions thrown by Dialog.show.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * FaceLibImpl copies this value onto contentLayout, which stays null unless a subclass creates
     * it.
     */
    public int gravity = Gravity.CENTER;
    public RelativeLayout contentLayout;
    protected Button positiveButton;
    protected Button negativeButton;
    private TextView messageView;
    protected LinearLayout buttonLayout;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog listens to its own dismissal, so subclasses react by overriding onDismiss.
        setOnDismissListener(this);
        setCancelable(false);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing window focus, for example behind another window, also calls onHidden, and onStop
        // calls it again, so overrides should cope with repeated calls.
        if (hasFocus) {
            onShown();
        } else {
            onHidden();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.context = context;
    }

    protected void onShown() {

    }

    protected void onHidden() {

    }

    protected void addMessageView(LinearLayout layout) {
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setPadding(15, 15, 15, 15);
        messageView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        layout.addView(messageView);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        onHidden();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Returning true for every key-down marks all keys as handled by this dialog.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key-up returns false and skips Dialog's own onKeyUp; every other key-up returns
        // true without any processing.
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        // If super.show throws, the exception is dropped and the dialog stays unshown with no sign
        // to the caller.
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    // The button row and both buttons end up hidden whatever the arguments are.
    protected final void updateButtonVisibility(final boolean positiveStatus, final boolean neutralStatus) {
        // The changes are posted through ResourceHelper.postToMainThread instead of being applied
        // directly, and each view is null-checked because a subclass may not create it.
        ResourceHelper.postToMainThread(context, new Runnable() {
            public void run() {
                if (buttonLayout != null) {
                    buttonLayout.setVisibility(View.GONE);
                }

                if (positiveButton != null) {
                    positiveButton.setVisibility(View.GONE);
                }

                if (negativeButton != null) {
                    negativeButton.setVisibility(View.GONE);
                }

            }
        });
    }
}
