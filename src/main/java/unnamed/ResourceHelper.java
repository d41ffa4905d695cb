/*
 * Shared helpers for the liveness dialog: loading drawables and XML strings from the class path,
 * posting work to the main thread, and acting as the countdown's timeout listener. On timeout it
 * resets the step indicators and detaches itself from the countdown. It then shows a
 * non-cancelable alert whose cancel button ends the session and whose restart button returns to
 * the stability phase. Drawables come from /res/drawable/ on the class path rather than from
 * Android resources, and nine-patch chunks are detected from the decoded bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.brivono.facelib.util.DensityButton;

public class ResourceHelper implements CountdownController.TimeoutListener {
    /**
     * Created once on first use and shared by all callers.
     */
    private static Handler mainHandler;
    private LivenessDialog dialog;

    ResourceHelper(LivenessDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs when a step's countdown expires. If a timeout alert is already showing, it only stops
     * the sound.
     */
    @Override
    public final void onTimeout() {
        dialog.releaseMediaPlayer();
        String message = LivenessDialog.localize("time_out_dialog_msg");
        String title = null;
        if (!dialog.isDialogShowing()) {
            // The same ten-capped rebuild as in LivenessDialog, so the solid step markers are
            // cleared back to the default images.
            if (LivenessDialog.motionSteps.length > 0) {
                dialog.stepIndicatorContainer.removeAllViews();
            }

            int indicatorCount;
            if ((LivenessDialog.motionSteps.length > 0) &&
                    (LivenessDialog.motionSteps.length <= 10)) {
                indicatorCount = LivenessDialog.motionSteps.length;
            } else if (LivenessDialog.motionSteps.length > 10) {
                indicatorCount = 10;
            } else {
                indicatorCount = 0;
            }

            for (int i = 0; i < indicatorCount; i += 1) {
                ImageView indicator = new ImageView(dialog.context);
                ViewGroup.LayoutParams indicatorParams =
                        new ViewGroup.LayoutParams(DensityButton.dpToPx(dialog.context, 15.0F),
                                DensityButton.dpToPx(dialog.context, 15.0F));
                indicator.setLayoutParams(indicatorParams);
                indicator.setImageDrawable(ResourceHelper.loadDrawable
                        (LivenessDialog.picNames[i]));
                dialog.stepIndicatorContainer.addView(indicator);
            }

            // Finishing and detaching the countdown keeps it from firing again under the alert.
            dialog.countdown.finish();
            dialog.countdown.listener = null;
            // No alert is shown for an activity that is finishing.
            if (!((Activity) dialog.context).isFinishing()) {
                // Any earlier alert is closed, so dialog.dialog refers to just one.
                if (dialog.dialog != null) {
                    dialog.dialog.dismiss();
                }

                // setCancelable(false) means back and outside taps do not close it; only the two
                // buttons act on it.
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(dialog.context).setCancelable(false);
                // show() creates and displays the alert, and setContentView below replaces its
                // default content.
                dialog.dialog = builder.show();
                // Eight values, an x and a y radius for each of the four corners, give 12 dp
                // rounded corners.
                float[] radii = {DensityButton.dpToPx(dialog.context, 12.0F),
                        DensityButton.dpToPx(dialog.context, 12.0F),
                        DensityButton.dpToPx(dialog.context, 12.0F),
                        DensityButton.dpToPx(dialog.context, 12.0F),
                        DensityButton.dpToPx(dialog.context, 12.0F),
                        DensityButton.dpToPx(dialog.context, 12.0F),
                        DensityButton.dpToPx(dialog.context, 12.0F),
                        DensityButton.dpToPx(dialog.context, 12.0F)};
                // Null inset and inner radii make a solid rounded rectangle.
                RoundRectShape shape = new RoundRectShape(radii, null, null);
                ShapeDrawable background = new ShapeDrawable(shape);
                background.getPaint().setColor(Color.parseColor("#ffffff"));
                background.getPaint().setStyle(Paint.Style.FILL);
                LinearLayout content = new LinearLayout(dialog.context);
                content.setBackgroundDrawable(background);
                content.setGravity(Gravity.CENTER);
                content.setOrientation(LinearLayout.VERTICAL);
                if (title != null) {
                    TextView titleView = new TextView(dialog.context);
                    titleView.setText(title);
                    // The size is in pixels, so the value from spToPx is not scaled a second time.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DensityButton.spToPx(dialog.context, 17.0F));
                    titleView.setTextColor(Color.parseColor("#0066b3"));
                    titleView.setGravity(Gravity.CENTER);
                    content.addView(titleView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
                }
                if (message != null) {
                    TextView messageView = new TextView(dialog.context);
                    messageView.setText(message);
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DensityButton.spToPx(dialog.context, 15.0F));
                    messageView.setTextColor(Color.parseColor("#333333"));
                    messageView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                    content.addView(messageView, messageParams);
                }

                // A 1 dp divider between the text and the 40 dp button row.
                View divider = new View(dialog.context);
                divider.setBackgroundColor(Color.parseColor("#dddddd"));
                LinearLayout.LayoutParams dividerParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityButton.dpToPx(dialog.context, 1.0F));
                content.addView(divider, dividerParams);
                LinearLayout buttonRow = new LinearLayout(dialog.context);
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams buttonRowParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityButton.dpToPx(dialog.context, 40.0F));
                content.addView(buttonRow, buttonRowParams);
                Button cancelButton = new Button(dialog.context);
                cancelButton.setBackgroundDrawable(null);
                cancelButton.setText(LivenessDialog.localize("cancel"));
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityButton.spToPx(dialog.context, 15.0F));
                cancelButton.setTextColor(Color.parseColor("#666666"));
                cancelButton.setGravity(Gravity.CENTER);
                // Cancel ends the session with code -1.
                CancelClickListener cancelListener = new CancelClickListener(dialog);
                cancelButton.setOnClickListener(cancelListener);
                LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                buttonRow.addView(cancelButton, cancelParams);
                View separator = new View(dialog.context);
                separator.setBackgroundColor(Color.parseColor("#dddddd"));
                LinearLayout.LayoutParams separatorParams =
                        new LinearLayout.LayoutParams(DensityButton.dpToPx(dialog.context, 1.0F),
                                LinearLayout.LayoutParams.MATCH_PARENT);
                buttonRow.addView(separator, separatorParams);
                Button restartButton = new Button(dialog.context);
                restartButton.setBackgroundDrawable(null);
                restartButton.setText(LivenessDialog.localize("restart_preview"));
                restartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityButton.spToPx(dialog.context, 15.0F));
                restartButton.setTextColor(Color.parseColor("#0066b3"));
                restartButton.setGravity(Gravity.CENTER);
                // Restart returns the dialog to the stability phase and closes this alert.
                RestartClickListener restartListener = new RestartClickListener(dialog);
                restartButton.setOnClickListener(restartListener);
                LinearLayout.LayoutParams restartParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                buttonRow.addView(restartButton, restartParams);

                dialog.dialog.setContentView(content);

                Window window;
                // The window is 115 dp high with the message alone and 150 dp when a title view
                // was added; the width is 330 dp either way.
                if (title == null) {
                    window = dialog.dialog.getWindow();
                    window.setLayout(DensityButton.dpToPx(dialog.context, 330.0F),
                            DensityButton.dpToPx(dialog.context, 115.0F));
                } else {
                    window = dialog.dialog.getWindow();
                    window.setLayout(DensityButton.dpToPx(dialog.context, 330.0F),
                            DensityButton.dpToPx(dialog.context, 150.0F));
                }

            }
        }
    }

    /**
     * Builds a looping animation that shows each named drawable for 400 ms, e.g. five frames make
     * a 2 s cycle.
     */
    public static AnimationDrawable createAnimation(String[] frameNames) {
        AnimationDrawable animation = new AnimationDrawable();

        for (int i = 0; i < frameNames.length; i += 1) {
            Drawable frame = loadDrawable(frameNames[i]);
            animation.addFrame(frame, 400);
        }

        animation.setOneShot(false);
        return animation;
    }

    /**
     * Parses XML from the stream and adds each string element's name attribute and text to the
     * map, returning the same map. Elements are found at any depth under the root, and a repeated
     * name keeps the last value. On any error the trace is printed and the map keeps what was
     * added before it.
     */
    public static Map<String, String> loadStrings(Map<String, String> strings, InputStream stream) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Refuses documents with a DOCTYPE, so no DTD or external entity is processed. A
            // parser without this feature keeps its defaults.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(stream);
            Element root = document.getDocumentElement();
            NodeList nodes = root.getElementsByTagName("string");

            for (int i = 0; i < nodes.getLength(); i += 1) {
                Element element = (Element) nodes.item(i);
                strings.put(element.getAttribute("name"), element.getTextContent());
            }

            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strings;
    }

    /**
     * Reads /res/drawable/ plus the name from the class path through the class of Resources'
     * instance and decodes it. A bitmap carrying a valid nine-patch chunk becomes a
     * NinePatchDrawable with an empty padding rect; otherwise it becomes a BitmapDrawable.
     */
    public static Drawable loadDrawable(String name) {
        InputStream stream = Resources.getInstance().getClass().getResourceAsStream("/res/drawable/" + name);
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(bitmap, chunk, new Rect(), name);
        }
        return new BitmapDrawable(bitmap);

    }

    /**
     * Queues the runnable on the main looper, so it runs later on the UI thread even when called
     * from it. Synchronized so the handler is created only once.
     */
    public static synchronized void postToMainThread(Context context, Runnable runnable) {
        if (mainHandler == null) {
            Looper mainLooper = context.getMainLooper();
            mainHandler = new Handler(mainLooper);
        }

        mainHandler.post(runnable);
    }
}
