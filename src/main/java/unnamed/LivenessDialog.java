/*
 * Runs a full-screen motion liveness check. It builds the camera preview and overlay views, sets
 * up the detection API from model and license files copied out of the assets, and runs a
 * background loop that feeds camera frames to the API. The camera callback copies each frame into
 * a buffer that is also the lock. A single-thread executor copies the frame out, calls detect, and
 * passes the result to the current DetectListener. That listener is first a stability phase
 * waiting for a steady, in-range face, then a motion phase that walks the requested actions.
 * handleDetectEvent turns these results into UI changes on the UI thread, and deliverResult hands
 * a code and any images to the callback and dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensetime.library.finance.common.camera.CameraError;
import com.sensetime.library.finance.common.camera.CameraPreviewView;
import com.sensetime.library.finance.common.camera.CameraUtil;
import com.sensetime.library.finance.common.camera.OnCameraListener;
import com.sensetime.library.finance.common.type.PixelFormat;
import com.sensetime.library.finance.common.type.Size;
import com.sensetime.library.finance.common.util.FileUtil;
import com.sensetime.library.finance.liveness.DetectInfo;
import com.sensetime.library.finance.liveness.LivenessCode;
import com.sensetime.library.finance.liveness.MotionLivenessApi;
import com.sensetime.library.finance.liveness.type.BoundInfo;
import com.brivono.facelib.impl.FacelibInterface;
import com.brivono.facelib.util.DensityButton;
import com.brivono.livenesslibrary.ui.FixedAspectRatioFrameLayout;
import com.brivono.livenesslibrary.view.CircleTimeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Result codes given to the callback: 0 with images after the last motion passes, -1 on back,
 * cancel or camera error, RESULT_DENIED when the API fails to initialise, and RESULT_TIMEOUT when
 * completion finds no images.
 */
public final class LivenessDialog extends BaseDialog {
    /**
     * First detection phase: it waits for two consecutive frames whose face state and distance are
     * both normal, then swaps in MotionDetectListener and posts a restart of detection. Until then
     * every frame raises a positioning hint.
     */
    public class StabilityDetectListener implements DetectListener {
        /**
         * Latches true once setMotion succeeds, so this listener hands a motion to the API at most
         * once.
         */
        private boolean motionSent = false;

        @Override
        public void onDetectInfo(DetectInfo info) {
            // Any abnormal frame clears the timer, so the two normal frames must be consecutive.
            if (info.getFaceState() != DetectInfo.FaceState.NORMAL
                    || info.getFaceDistance() != DetectInfo.FaceDistance.NORMAL) {
                stableStartTime = -1;
            } else if (stableStartTime < 0L) {
                stableStartTime = SystemClock.uptimeMillis();
            } else {
                // Example: a first normal frame at uptime 1000 starts the timer. A second at 1033
                // gives 33 > 0 and ends the phase. A second frame also stamped 1000 gives 0 and
                // waits for the next one.
                long duration = SystemClock.uptimeMillis() - stableStartTime;
                if (duration > 0L) {
                    stableStartTime = -1;
                    // The detection loop reads motionListener afresh on its next frame, so the
                    // switch takes effect there.
                    motionListener = new MotionDetectListener();
                    // Posted rather than run here because the restart shuts down the executor this
                    // callback is running on.
                    ResourceHelper.postToMainThread(context, new RestartRunnable(LivenessDialog.this));
                    // Returning skips the hint event for the frame that ended the phase.
                    return;
                }
            }

            // Distance is tested before face state, so a close face gets the too-close hint
            // whatever its state. Every hint goes out with step -1, which handleDetectEvent turns
            // into currentStep 0.
            if (info.getFaceDistance() == DetectInfo.FaceDistance.CLOSE) {
                handleDetectEvent(-2044447947, -1);
            } else if (info.getFaceDistance() == DetectInfo.FaceDistance.FAR) {
                handleDetectEvent(-2044447946, -1);
            } else if (info.getFaceState() == DetectInfo.FaceState.NORMAL) {
                // handleDetectEvent has no branch for -2044447945, so for a well-placed face it
                // only stops the countdown.
                handleDetectEvent(-2044447945, -1);
            } else {
                handleDetectEvent(-2044447948, -1);
            }
        }

        @Override
        public void onMotionReady() {
            // Retried on each frame until the API accepts it; after that the call is skipped.
            if (!motionSent) {
                motionSent = livenessApi.setMotion(motionIndex);
            }
        }

        /**
         * Reads /res/drawable/ plus the name from the class path through the class of
         * SingletonHolder's instance. A bitmap carrying a valid nine-patch chunk becomes a
         * NinePatchDrawable with empty padding; any other becomes a plain BitmapDrawable.
         */
        public Drawable loadDrawable(String resourceName) {
            String path = "/res/drawable/" + resourceName;
            java.io.InputStream stream = SingletonHolder.getInstance().getClass().getResourceAsStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
                return new BitmapDrawable(bitmap);
            }
            return new NinePatchDrawable(bitmap, chunk, new Rect(), resourceName);
        }
    }

    /**
     * Second phase: follows motionTypes by motionIndex, moving one step on each passing frame and
     * ending detection after the last step. Losing the face sends the whole session back to the
     * stability phase.
     */
    final class MotionDetectListener implements DetectListener {
        @Override
        public void onDetectInfo(DetectInfo info) {
            // A null, unknown, missed or out-of-bound face aborts the sequence. The restart runs
            // on the UI thread because it touches views. Pausing comes first so the loop stops,
            // then the state is reset, then the API and a new loop are set up again.
            if (info.getFaceState() == DetectInfo.FaceState.OUT_OF_BOUND
                    || info.getFaceState() == null
                    || info.getFaceState() == DetectInfo.FaceState.UNKNOWN
                    || info.getFaceState() == DetectInfo.FaceState.MISSED) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        pauseDetection();
                        resetDetection();
                        reinitialize();
                    }
                });
                return;
            }

            // Only passing frames move the sequence on; other frames with a tracked face change
            // nothing here.
            if (info.isPass()) {
                AppLog.log(Log.ERROR, LOG_TAG, "CurrentMotionIndex:" + motionIndex);
                // Example: with three motions, a pass at index 2 ends detection, while passes at 0
                // and 1 move the index to 1 and 2.
                if (motionIndex == motionTypes.length - 1) {
                    // The API is stopped and detectStopped is set so the loop exits after this
                    // frame. The completion event then collects the images.
                    livenessApi.stopDetect(false, true);
                    detectStopped = true;
                    handleDetectEvent(-2044447951, 0);
                } else {
                    motionIndex++;
                    if (motionIndex == 0) {
                        jpegFrame = null;
                        analyzeFrames = true;
                    }
                    // Tells onMotionReady to hand the new type to the API before the next detect.
                    motionActive = true;
                    int type = motionTypes[motionIndex];
                    // The motion type doubles as the event code and selects an action branch in
                    // handleDetectEvent; the index becomes that event's step.
                    handleDetectEvent(type, motionIndex);
                }
            }
        }

        @Override
        public void onMotionReady() {
            // Retried every frame until setMotion accepts the type. A negative index never reaches
            // the API.
            if (motionActive
                    && motionIndex >= 0
                    && livenessApi.setMotion(motionTypes[motionIndex])) {
                motionActive = false;
            }
        }
    }

    private static final String LOG_TAG = "LivenessControl";
    /**
     * Both asset names are copied into the files directory and passed to init as file paths.
     */
    private static final String MODEL_FILENAME = "liveness.model";
    private static final String LICENSE_FILENAME = "liveness.lic";
    /**
     * Ten default indicator images, which is why every indicator loop stops at ten.
     */
    static final String[] picNames = { "linkface_pic_one.png",
            "linkface_pic_two.png", "linkface_pic_three.png",
            "linkface_pic_four.png", "linkface_pic_five.png",
            "linkface_pic_six.png", "linkface_pic_seven.png",
            "linkface_pic_eight.png", "linkface_pic_nine.png",
            "linkface_pic_ten.png" };
    private static final String[] defaultOrder = null;
    /**
     * Static and written by handleDetectEvent, which replaces an entry with its solid counterpart
     * when that step starts. The change is shared by every dialog in the process.
     */
    private static final String[] picActive = { "linkface_pic_one.png",
            "linkface_pic_two.png", "linkface_pic_three.png",
            "linkface_pic_four.png", "linkface_pic_five.png",
            "linkface_pic_six.png", "linkface_pic_seven.png",
            "linkface_pic_eightv.png", "linkface_pic_nine.png",
            "linkface_pic_ten.png" };
    private static final String[] picSolid = { "linkface_pic_onesolid.png",
            "linkface_pic_twosolid.png", "linkface_pic_threesolid.png",
            "linkface_pic_foursolid.png", "linkface_pic_fivesolid.png",
            "linkface_pic_sixsolid.png", "linkface_pic_sevensolid.png",
            "linkface_pic_eightsolid.png", "linkface_pic_ninesolid.png",
            "linkface_pic_tensolid.png" };
    /**
     * The four frame sets are picked per action branch in handleDetectEvent; startStepTimer only
     * tests them for null.
     */
    private static final String[] blinkImages = { "linkface_blink1.png",
            "linkface_blink2.png" };
    private static final String[] mouthImages = { "linkface_mouth1.png",
            "linkface_mouth2.png" };
    private static final String[] nodImages = { "linkface_nod1.png",
            "linkface_nod2.png", "linkface_nod3.png", "linkface_nod4.png",
            "linkface_nod5.png" };
    private static final String[] yawImages = { "linkface_yaw1.png",
            "linkface_yaw2.png", "linkface_yaw3.png", "linkface_yaw4.png",
            "linkface_yaw5.png" };
    /**
     * Sent when the completion event finds no detect images.
     */
    private static final int RESULT_TIMEOUT = 3;
    /**
     * Sent when MotionLivenessApi.init does not return OK.
     */
    public static final int RESULT_DENIED = 2;
    /**
     * The application files directory with a trailing separator, so file names can be appended
     * directly.
     */
    private static final String modelDirPath = AppLog.getAppContext()
            .getFilesDir() + File.separator;
    /**
     * setJpegQuality accepts only 0 to 100; the public field itself has no such check.
     */
    public static int jpegQuality = 80;
    /**
     * Static, and set on each frame from the camera orientation. An orientation outside the four
     * listed keeps the last value.
     */
    private static int cameraRotation = 0;

    private static int sessionCounter = 0;
    private TextView trackHintText;
    private RelativeLayout hintLayout;
    private LinearLayout overlayLayout;
    private ImageButton backButton;
    private ImageButton voiceButton;
    private LinearLayout detectPanel;
    private CircleTimeView timeView;
    /**
     * Holds one 15 dp indicator per motion step, up to ten. onCreate, resetUi, resetDetection and
     * the timeout handler all clear and rebuild it.
     */
    ViewGroup stepIndicatorContainer;
    /**
     * Per-step countdown. Its listener is a ResourceHelper while a step runs and null after a
     * pause or reset, so an expiry then opens no dialog.
     */
    CountdownController countdown;
    /**
     * The timeout alert created by ResourceHelper.onTimeout. While it shows, playSound stays
     * silent and startStepTimer starts no timer for a new step.
     */
    AlertDialog dialog;
    /**
     * Static action tokens parsed from the order. playNoticeSound reads entry step - 1 for a step
     * number, and the indicator loops use its length.
     */
    static String[] motionSteps = null;
    private String order;
    private FacelibInterface.FaceCallback<FacelibInterface.faceInfo[]> resultCallback;
    private boolean soundEnabled = true;
    private MediaPlayer mediaPlayer = null;
    /**
     * One-based step from the last event, stepIndex + 1. It is 0 after hint events and is replayed
     * by the voice button and reinitialize.
     */
    private int currentStep = 0;
    private CameraPreviewView previewView;
    private ExecutorService executor = null;
    /**
     * Set at the end of onCreate; handleDetectEvent ignores every event until then.
     */
    private boolean started;
    /**
     * Volatile because UI-thread code sets it to end the loop while the detection thread polls it.
     */
    volatile boolean detectStopped = true;
    /**
     * Set by the camera callback after copying a frame, and cleared by the loop after detecting
     * it.
     */
    private boolean frameReady = false;
    /**
     * Swapped between the stability and motion listeners. The loop calls whichever is current on
     * each frame.
     */
    DetectListener motionListener = new StabilityDetectListener();
    /**
     * -1 means no timing is running; otherwise it holds the uptime of the first normal frame.
     */
    private long stableStartTime = -1;
    /**
     * Sized for one 640x480 NV21 frame: 307200 luma bytes plus 153600 interleaved chroma bytes
     * make 460800. It also serves as the lock shared by the camera callback and the detection
     * loop.
     */
    private final byte[] cameraBuffer = new byte[460800];
    byte[] jpegFrame = null;
    byte[] rotatedBuffer = new byte[460800];
    /**
     * The loop's own copy of the frame, allocated on the first frame so the camera can refill
     * cameraBuffer while detect runs.
     */
    private byte[] detectBuffer = null;
    /**
     * Index into motionTypes of the motion in progress; RestartRunnable sets it to 0.
     */
    int motionIndex = 0;
    /**
     * True from the start of a step until setMotion accepts that step's type.
     */
    boolean motionActive = false;
    /**
     * Set by pauseDetection and cleared after a reset; reinitialize resets detection only when it
     * is true.
     */
    boolean resumePending = false;
    /**
     * True until the first camera frame arrives. reinitialize skips its reset while it is still
     * true.
     */
    private boolean cameraStarting = true;
    boolean analyzeFrames = false;
    CameraUtil cameraUtil = CameraUtil.INSTANCE;
    List<byte[]> detectImages = null;
    /**
     * Action types parsed from the same order string as motionSteps. Later code indexes both by
     * the same step.
     */
    int[] motionTypes = null;
    AudioManager audioManager = null;
    /**
     * The same instance is passed to every focus request and abandon call, as AudioManager matches
     * them by listener.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // On a permanent loss the focus request is dropped.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        }
    };
    MotionLivenessApi livenessApi;
    /**
     * Checked by the media player callbacks, so no prompt starts or repeats after a pause.
     */
    protected boolean paused = false;
    private ViewPager viewPager = null;
    private int noticeState;
    /**
     * How many times the current prompt has played; the completion listener compares it with 3.
     */
    private int playCount = 0;
    private File modelDirFile;
    private boolean hasPlayed = false;
    /**
     * Index of the image placed first in the result array; it keeps its value between completions.
     */
    int matchedIndex = 0;

    public LivenessDialog(Context context, String order,
                          FacelibInterface.FaceCallback<FacelibInterface.faceInfo[]> callback) {
        // A full-screen theme without a title bar.
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        AppLog.log(Log.ERROR, LOG_TAG, "motionLivenessApi start");
        livenessApi = MotionLivenessApi.getInstance();
        AppLog.log(Log.ERROR, LOG_TAG, "motionLivenessApi end");
        // File drops the trailing separator, so this names the files directory itself. Both it and
        // its parent are created when missing.
        if (modelDirFile == null) {
            modelDirFile = new File(modelDirPath);
        }
        if (!modelDirFile.getParentFile().exists()) {
            modelDirFile.getParentFile().mkdirs();
        }
        if (!modelDirFile.exists()) {
            modelDirFile.mkdirs();
        }
        // The copies are made on every construction and again in reinitialize, so init always
        // reads files on disk.
        String modelFilePath = modelDirPath + MODEL_FILENAME;
        FileUtil.copyAssetsToFile(this.context, MODEL_FILENAME, modelFilePath);
        AppLog.log(Log.ERROR, LOG_TAG, "MODEL_FILE:" + MODEL_FILENAME + modelFilePath);

        String licenseFilePath = modelDirPath + LICENSE_FILENAME;
        FileUtil.copyAssetsToFile(this.context, LICENSE_FILENAME, licenseFilePath);
        AppLog.log(Log.ERROR, LOG_TAG, "LICENSE_FILE:" + LICENSE_FILENAME + licenseFilePath);
        AppLog.log(Log.ERROR, LOG_TAG, "motionLivenessApi start");
        resultCallback = callback;
        // On failure nothing below runs, so order, strings, audio and views are never set up.
        LivenessCode result = MotionLivenessApi.init(this.context, licenseFilePath, modelFilePath);
        AppLog.log(Log.ERROR, LOG_TAG, "result:" + result);
        if (result != LivenessCode.OK) {
            // Posted so that it runs after the constructor returns.
            ResourceHelper.postToMainThread(this.context, new Runnable() {
                public void run() {
                    AppLog.log(Log.ERROR, LOG_TAG, "LivenessControl liveness");
                    finishWithCode(RESULT_DENIED);
                    Toast.makeText(LivenessDialog.this.context, "授权文件校验失败",
                            Toast.LENGTH_LONG).show();
                }
            });
            AppLog.log(Log.ERROR, LOG_TAG, "MotionLivenessApi finish start");
            // Dismissed at once here; the posted runnable later reports RESULT_DENIED and shows
            // the failure toast.
            dismiss();
            AppLog.log(Log.ERROR, LOG_TAG, "MotionLivenessApi finish end");
            return;
        }
        this.order = order;

        AppLog.log(Log.ERROR, LOG_TAG, "Order:" + order);
        // Strings are loaded before the views because addMessageView already calls localize.
        Resources.Strings.load(0);

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        AppLog.log(Log.ERROR, LOG_TAG, "initComponent start");
        RelativeLayout rootLayout = new RelativeLayout(this.context);
        rootLayout.setBackgroundResource(android.R.color.white);
        ViewGroup.LayoutParams rootParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                android.graphics.PixelFormat.TRANSPARENT);
        rootLayout.setLayoutParams(rootParams);
        LinearLayout contentLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is then narrowed to wrap content, while the width stays full.
        contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(contentParams);
        // addMessageView also fixes the order and fills motionSteps and motionTypes, so it must
        // run before onCreate reads them.
        addMessageView(contentLayout);
        rootLayout.addView(contentLayout);
        setContentView(rootLayout);
        AppLog.log(Log.ERROR, LOG_TAG, "initComponent end");
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole check.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        updateButtonVisibility(false, false);
        // Example: an order of 12 steps gets 10 indicators, one of 3 gets 3, and an empty one gets
        // none and leaves the container as it is.
        if (motionSteps.length > 0) {
            stepIndicatorContainer.removeAllViews();
        }
        // at most ten step indicators are shown
        int indicatorCount;
        if ((motionSteps.length > 0) && (motionSteps.length <= 10)) {
            indicatorCount = motionSteps.length;
        } else if (motionSteps.length > 10) {
            indicatorCount = 10;
        } else {
            indicatorCount = 0;
        }
        for (int i = 0; i < indicatorCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    DensityButton.dpToPx(context, 15.0F),
                    DensityButton.dpToPx(context, 15.0F)));
            imageView.setImageDrawable(ResourceHelper.loadDrawable(picNames[i]));
            stepIndicatorContainer.addView(imageView);
        }
        // From here on handleDetectEvent applies events.
        started = true;
    }

    /**
     * Each show sets the API up again and starts a new detection loop through reinitialize.
     */
    @Override
    protected final void onShown() {
        super.onShown();
        AppLog.log(Log.ERROR, LOG_TAG, "onResume");
        reinitialize();
    }

    /**
     * Shared restart path for onShown and a lost face: optional reset, asset copy, init, prompt,
     * then a new detection loop.
     */
    private void reinitialize() {
        paused = false;
        // The reset runs only after a pause, and is skipped until the camera has delivered its
        // first frame.
        if (resumePending && !cameraStarting) {
            resetDetection();
        }
        if (modelDirFile == null) {
            modelDirFile = new File(modelDirPath);
        }
        if (!modelDirFile.getParentFile().exists()) {
            modelDirFile.getParentFile().mkdirs();
        }
        if (!modelDirFile.exists()) {
            modelDirFile.mkdirs();
        }
        String modelFilePath = modelDirPath + MODEL_FILENAME;
        FileUtil.copyAssetsToFile(context, MODEL_FILENAME, modelFilePath);
        String licenseFilePath = modelDirPath + LICENSE_FILENAME;
        FileUtil.copyAssetsToFile(context, LICENSE_FILENAME, licenseFilePath);
        // Same denial path as the constructor: posted finish with RESULT_DENIED, a toast, and an
        // immediate dismiss.
        LivenessCode result = MotionLivenessApi.init(context, licenseFilePath, modelFilePath);
        if (result != LivenessCode.OK) {
            ResourceHelper.postToMainThread(context, new Runnable() {
                public void run() {
                    AppLog.log(Log.ERROR, LOG_TAG, "onResume liveness");
                    finishWithCode(RESULT_DENIED);
                    Toast.makeText(context, "授权文件校验失败", Toast.LENGTH_LONG).show();
                }
            });
            dismiss();
        } else {
            AppLog.log(Log.ERROR, LOG_TAG, "onResume restartPlaySoundNotice start");
            // Replays the prompt of the current step before the loop starts. For step 0 this only
            // records the state.
            playNoticeSound(currentStep);
            AppLog.log(Log.ERROR, LOG_TAG, "onResume restartPlaySoundNotice end");
            startDetection();
        }
    }

    @Override
    protected final void onHidden() {
        super.onHidden();
        pauseDetection();
    }

    /**
     * Stops the session without ending it. The hint returns, the action panel hides, sound and
     * focus are dropped, the countdown is detached, and the loop is stopped.
     */
    private void pauseDetection() {
        hintLayout.setVisibility(View.VISIBLE);
        detectPanel.setVisibility(View.GONE);
        // ViewPager clamps -1 to its first page, with no animation.
        viewPager.setCurrentItem(-1, false);
        resumePending = true;
        // The loop sees this flag and exits, which shutdownExecutor below relies on.
        detectStopped = true;
        paused = true;
        audioManager.abandonAudioFocus(audioFocusListener);
        releaseMediaPlayer();
        // Stopping the countdown and dropping its listener keeps a timeout alert from opening
        // while the dialog is hidden.
        countdown.stop();
        countdown.listener = null;
        shutdownExecutor();
    }

    /**
     * Runs on every dismissal, including the early ones after a failed init.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (livenessApi != null) {
            livenessApi.release();
        }
        if (countdown != null) {
            countdown.stop();
            countdown = null;
        }
        AppLog.log(Log.INFO, LOG_TAG, "face dismiss");
        AppLog.close();
    }

    /**
     * Picks the order, parses it into steps and types, and builds every view: preview, mask, hint,
     * top bar, action pager, countdown circle and indicator row.
     */
    @Override
    protected final void addMessageView(LinearLayout layout) {
        String challenge;
        // When FaceLibImpl.mode is above 0, a random order of that many actions replaces the
        // caller's order.
        if (FaceLibImpl.mode > 0) {
            int modeValue = FaceLibImpl.mode;
            Random random = new Random();
            StringBuilder builder;
            int index;
            int i;
            // Each pick is removed from the list. Example: mode 3 could give "YAW BLINK NOD " with
            // a trailing space, and mode 4 always uses all four actions once in some order.
            if (modeValue <= 4) {
                // distinct actions in random order
                List<String> actions = new ArrayList<>();
                actions.add("BLINK");
                actions.add("MOUTH");
                actions.add("NOD");
                actions.add("YAW");
                builder = new StringBuilder();
                for (i = 0; i < modeValue; i++) {
                    index = random.nextInt(actions.size());
                    builder.append(actions.get(index));
                    builder.append(" ");
                    actions.remove(index);
                }
                challenge = new String(builder);
            } else {
                // actions may repeat
                List<String> actions = new ArrayList<>();
                actions.add("BLINK");
                actions.add("MOUTH");
                actions.add("NOD");
                actions.add("YAW");
                builder = new StringBuilder();
                // Picks are not removed. Example: mode 6 makes six draws from four actions, so at
                // least two draws share an action.
                for (i = 0; i < modeValue; i++) {
                    index = random.nextInt(actions.size());
                    builder.append(actions.get(index));
                    builder.append(" ");
                }
                challenge = new String(builder);
            }
        } else {
            challenge = order;
        }
        // Stored back so later code sees the order actually used.
        order = challenge;

        // Both arrays come from this one string; later code indexes them by the same step.
        motionSteps = ActionParser.splitTokens(order);
        motionTypes = ActionParser.parseActions(order);
        FrameLayout frameContainer = new FrameLayout(context);
        ViewGroup.LayoutParams frameParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(frameContainer, frameParams);
        // The preview sits in an aspect-ratio frame. The mask, hint and overlay layers are stacked
        // above it in the FrameLayout in the order they are added.
        FixedAspectRatioFrameLayout fixedRatioLayout = new FixedAspectRatioFrameLayout(
                context);
        frameContainer.addView(fixedRatioLayout, frameParams);
        previewView = new CameraPreviewView(context);
        fixedRatioLayout.addView(previewView, frameParams);
        // Registers the preview with the camera singleton that delivers frames to the listener
        // below.
        cameraUtil.setPreviewView(previewView);
        AppLog.log(Log.INFO, LOG_TAG, "CameraOrientation" + cameraUtil.getCameraOrientation());
        // Runs once per preview frame and only copies the data; detection happens on the executor
        // thread.
        cameraUtil.setOnCameraListener(new OnCameraListener() {
            @Override
            public void onCameraDataFetched(byte[] data) {
                // Marks that the camera is running, which reinitialize checks.
                cameraStarting = false;
                synchronized (cameraBuffer) {
                    if ((data != null) && (data.length > 0)) {
                        // Zero-filling first means a shorter frame leaves no bytes of the previous
                        // one behind. A frame longer than 460800 bytes makes arraycopy throw.
                        Arrays.fill(cameraBuffer, (byte) 0);
                        System.arraycopy(data, 0, cameraBuffer, 0, data.length);
                        frameReady = true;
                        // snapshot encoding is switched off
                        if (analyzeFrames && false) {
                            int frameLength = data.length;
                            if (jpegFrame == null) {
                                rotatedBuffer = new byte[frameLength];
                                // rotate the 640x480 NV21 frame by 90 degrees
                                if (cameraUtil.getCameraOrientation() == 90) {
                                    int offset = 0;

                                    for (int n = 0; n < 640; n++) {
                                        for (int m = 479; m >= 0; m--) {
                                            rotatedBuffer[offset] = data[(n + m * 640)];
                                            offset++;
                                        }
                                    }

                                    for (int n = 0; n < 640; n += 2) {
                                        for (int m = 239; m >= 0; m--) {
                                            rotatedBuffer[offset] = data[(n + (640 * 480) + m * 640)];
                                            rotatedBuffer[(offset + 1)] = data[(n + (640 * 480) + m * 640 + 1)];
                                            offset += 2;
                                        }
                                    }
                                } else {
                                    int offset = 0;

                                    for (int col = 639; col >= 0; col--) {
                                        for (int row = 0; row < 480; row++) {
                                            rotatedBuffer[offset] = data[(col + row * 640)];
                                            offset++;
                                        }
                                    }

                                    for (int col = 639; col > 0; col -= 2) {
                                        for (int row = 0; row < 240; row++) {
                                            rotatedBuffer[offset] = data[(col - 1 + (640 * 480) + row * 640)];
                                            rotatedBuffer[(offset + 1)] = data[(col + (640 * 480) + row * 640)];
                                            offset += 2;
                                        }
                                    }
                                }

                                YuvImage image = new YuvImage(rotatedBuffer, ImageFormat.NV21,
                                        FrameSize.height,
                                        FrameSize.width, null);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                image.compressToJpeg(new Rect(0, 0,
                                        FrameSize.height, FrameSize.width), jpegQuality, stream);

                                byte[] result = stream.toByteArray();
                                try {
                                    stream.flush();
                                    stream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                jpegFrame = result;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(CameraError error) {
                // A camera error stops the countdown, detection and sound, then ends the session
                // with -1.
                countdown.stop();
                livenessApi.stopDetect(false, false);
                releaseMediaPlayer();
                finishWithCode(-1);
            }
        });
        // A transparent layer with the mask image, centre-cropped, drawn over the preview.
        LinearLayout maskLayout = new LinearLayout(context);
        maskLayout.setBackgroundColor(Color.parseColor("#00000000"));
        ImageView maskOverlay = new ImageView(context);
        maskOverlay.setImageDrawable(ResourceHelper
                .loadDrawable("linkface_mask_background.png"));
        maskOverlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        maskLayout.addView(maskOverlay, frameParams);
        frameContainer.addView(maskLayout, frameParams);
        // The hint layer shown during the stability phase. Its text is replaced by the hint
        // events.
        hintLayout = new RelativeLayout(context);
        trackHintText = new TextView(context);
        trackHintText.setText(localize("track_out_bound"));
        trackHintText.setTextSize(30.0F);
        trackHintText.setTextColor(Color.WHITE);
        trackHintText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams hintLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLayoutParams.bottomMargin = DensityButton.dpToPx(context, 40.0F);
        hintLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hintLayout.addView(trackHintText, hintLayoutParams);
        frameContainer.addView(hintLayout, frameParams);
        // A vertical column holding the top bar and the bottom action panel above the preview.
        overlayLayout = new LinearLayout(context);
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        overlayLayout.setBackgroundColor(Color.parseColor("#00000000"));
        frameContainer.addView(overlayLayout, frameParams);

        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityButton.dpToPx(context, 10.0F);

        RelativeLayout topBar = new RelativeLayout(context);
        weightParams.topMargin = DensityButton.dpToPx(context, 15.0F);
        overlayLayout.addView(topBar, weightParams);

        backButton = new ImageButton(context);
        backButton.setBackgroundDrawable(ResourceHelper
                .loadDrawable("linkface_icon_return.png"));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                DensityButton.dpToPx(context, 35.0F),
                DensityButton.dpToPx(context, 35.0F));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.leftMargin = DensityButton.dpToPx(context, 15.0F);
        // Back in the top bar ends the session with -1, the same as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finishWithCode(-1);
            }
        });
        topBar.addView(backButton, backParams);

        TextView instructionText = new TextView(context);
        instructionText.setText("请保持您的脸在头像框内");
        instructionText.setTextSize(20.0F);
        instructionText.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBar.addView(instructionText, textParams);

        voiceButton = new ImageButton(context);
        voiceButton.setBackgroundDrawable(ResourceHelper
                .loadDrawable("linkface_icon_voice.png"));
        RelativeLayout.LayoutParams voiceParams = new RelativeLayout.LayoutParams(
                DensityButton.dpToPx(context, 35.0F),
                DensityButton.dpToPx(context, 35.0F));
        voiceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        voiceParams.addRule(RelativeLayout.CENTER_VERTICAL);
        voiceParams.rightMargin = DensityButton.dpToPx(context, 15.0F);
        topBar.addView(voiceButton, voiceParams);
        // Turning sound off stops a playing prompt. Turning it on replays the current step's
        // prompt.
        voiceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (soundEnabled) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    voiceButton.setBackgroundDrawable(ResourceHelper
                            .loadDrawable("linkface_icon_novoice.png"));
                    soundEnabled = false;
                } else {
                    voiceButton.setBackgroundDrawable(ResourceHelper
                            .loadDrawable("linkface_icon_voice.png"));
                    soundEnabled = true;
                    playNoticeSound(currentStep);
                }
            }
        });

        LinearLayout bottomLayout = new LinearLayout(context);
        weightParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        weightParams.weight = 9.0F;
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setBackgroundColor(Color.parseColor("#00000000"));
        bottomLayout.setGravity(Gravity.BOTTOM);
        overlayLayout.addView(bottomLayout, weightParams);

        // Hidden until a motion step starts. startStepTimer shows it, and pauseDetection and
        // resetUi hide it.
        detectPanel = new LinearLayout(context);
        detectPanel.setVisibility(View.GONE);
        detectPanel.setOrientation(LinearLayout.VERTICAL);
        weightParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        weightParams.weight = 1.0F;
        bottomLayout.addView(detectPanel, weightParams);

        LinearLayout actionRow = new LinearLayout(context);
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams actionParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        detectPanel.addView(actionRow, actionParams);

        RelativeLayout pagerContainer = new RelativeLayout(context);
        pagerContainer.setGravity(Gravity.CENTER_VERTICAL);
        actionRow.addView(pagerContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Consuming every touch stops swiping, so pages change only through setCurrentItem.
        viewPager = new ViewPager(context);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // One page per entry of motionTypes, shown in step order.
        viewPager.setAdapter(new GuidePagerAdapter(motionTypes));
        try {
            // Replaces the pager's private mScroller field with a FixedScroller through
            // reflection. On any of the caught failures the trace is printed and the default
            // scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedScroller scroller = new FixedScroller(viewPager.getContext());
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The pager is 166 dp plus 26 sp high.
        pagerContainer.addView(viewPager,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityButton.dpToPx(context, 166.0F)
                                + DensityButton.spToPx(context, 26.0F)));

        RelativeLayout controlsContainer = new RelativeLayout(context);
        pagerContainer.addView(controlsContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The countdown circle starts invisible. Its paints are built below from the colour, size
        // and padding fields set just before them.
        timeView = new CircleTimeView(context);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                DensityButton.dpToPx(context, 60.0F),
                DensityButton.dpToPx(context, 60.0F));
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeParams.rightMargin = DensityButton.dpToPx(context, 5.0F);
        timeView.setVisibility(View.INVISIBLE);
        timeView.padding = DensityButton.dpToPx(context, 4.0F);
        timeView.textColor = Color.parseColor("#ffffff");
        timeView.textSize = 100.0F;
        timeView.timeLimit = 10;
        timeView.circleColor = Color.parseColor("#aa000000");
        timeView.circlePaint = new Paint();
        timeView.circlePaint.setAntiAlias(true);
        timeView.circlePaint.setColor(timeView.circleColor);
        timeView.circlePaint.setStrokeWidth(timeView.padding);
        timeView.circlePaint.setStyle(android.graphics.Paint.Style.FILL);
        timeView.textPaint = new Paint();
        timeView.textPaint.setAntiAlias(true);
        timeView.textPaint.setColor(timeView.textColor);
        timeView.textPaint.setStyle(android.graphics.Paint.Style.FILL);
        timeView.textPaint.setTextSize(timeView.textSize);
        controlsContainer.addView(timeView, timeParams);
        // The controller drives the circle; startStepTimer restarts it for each step.
        countdown = new CountdownController(timeView);

        LinearLayout indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        detectPanel.addView(indicatorRow, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout indicatorContainer = new RelativeLayout(context);
        indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.bottomMargin = margin;
        indicatorParams.topMargin = margin;
        indicatorParams.rightMargin = margin;
        indicatorParams.leftMargin = margin;
        indicatorRow.addView(indicatorContainer, indicatorParams);
        stepIndicatorContainer = new LinearLayout(context);
        ((LinearLayout) stepIndicatorContainer).setOrientation(LinearLayout.HORIZONTAL);
        ((LinearLayout) stepIndicatorContainer).setGravity(Gravity.CENTER_HORIZONTAL);
        indicatorContainer.addView(stepIndicatorContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    /**
     * Closes the timeout alert together with this dialog.
     */
    @Override
    protected final void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Looks up the loaded string for a key, with no format arguments.
     */
    static String localize(String key) {
        return Resources.Strings.getString(key, new Object[0]);
    }

    /**
     * Restarts the per-step countdown and makes ResourceHelper its timeout listener, so expiry
     * opens the timeout alert.
     */
    private void startStepTimer(String[] frames) {
        // Only the nullness of frames matters. A real step shows the action panel and starts no
        // timer while the alert is up; null, from resetUi, skips both.
        if (frames != null) {
            hintLayout.setVisibility(View.INVISIBLE);
            detectPanel.setVisibility(View.VISIBLE);
            if (isDialogShowing()) {
                return;
            }
        }
        // The countdown restarts from zero each time; the running timer is cancelled before it
        // starts again.
        countdown.cancelled = false;
        countdown.host.show();
        countdown.elapsedSeconds = 0.0F;
        countdown.timer.cancel();
        countdown.timer.start();
        countdown.listener = new ResourceHelper(LivenessDialog.this);
    }

    /**
     * Codes 0 to 3 start a motion step, the completion code collects images and ends the session,
     * and the negative hint codes change the hint text and sound. The work runs on the UI thread,
     * but the countdown is stopped first on the calling thread.
     */
    void handleDetectEvent(final int eventType, final int stepIndex) {
        countdown.stop();
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (started) {
                    // Example: stepIndex 1 makes currentStep 2, which selects pager page 1 and
                    // indicator 1. Hint events pass -1 and give 0.
                    currentStep = (stepIndex + 1);
                    int k;
                    // Types 0, 1, 2 and 3 use the blink, mouth, yaw and nod frame sets. The four
                    // branches differ only in that choice.
                    if (eventType == 0) {
                        k = currentStep;
                        viewPager.setCurrentItem(
                                k - 1, true);

                        if ((blinkImages != null)
                                && (blinkImages.length > 0)) {
                            startStepTimer(blinkImages);
                        }
                        playNoticeSound(k);

                        // Only indexes 0 to 9 have indicators. The view at k - 1 is replaced by a
                        // new one with the solid image at the same position, keeping the row
                        // order.
                        if (((k - 1) >= 0) && ((k - 1) < 10)) {
                            LivenessDialog.picActive[(k - 1)] = picSolid[(k - 1)];
                            stepIndicatorContainer.removeViewAt(k - 1);
                            ImageView imageView = new ImageView(context);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                                    DensityButton.dpToPx(context, 15.0F),
                                    DensityButton.dpToPx(context, 15.0F)));
                            imageView.setImageDrawable(ResourceHelper
                                    .loadDrawable(LivenessDialog.picActive[(k - 1)]));
                            stepIndicatorContainer.addView(imageView, k - 1);
                        }
                    } else if (eventType == 1) {
                        k = currentStep;
                        viewPager.setCurrentItem(
                                k - 1, true);

                        if ((mouthImages != null)
                                && (mouthImages.length > 0)) {
                            startStepTimer(mouthImages);
                        }
                        playNoticeSound(k);
                        if (((k - 1) >= 0) && ((k - 1) < 10)) {
                            picActive[(k - 1)] = picSolid[(k - 1)];
                            stepIndicatorContainer.removeViewAt(k - 1);
                            ImageView imageView = new ImageView(context);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                                    DensityButton.dpToPx(context, 15.0F),
                                    DensityButton.dpToPx(context, 15.0F)));
                            imageView.setImageDrawable(ResourceHelper
                                    .loadDrawable(picActive[(k - 1)]));
                            stepIndicatorContainer.addView(imageView, k - 1);
                        }
                    } else if (eventType == 3) {
                        k = currentStep;
                        viewPager.setCurrentItem(
                                k - 1, true);

                        if ((nodImages != null)
                                && (nodImages.length > 0)) {
                            startStepTimer(nodImages);
                        }
                        playNoticeSound(k);
                        if (((k - 1) >= 0) && ((k - 1) < 10)) {
                            picActive[(k - 1)] = picSolid[(k - 1)];
                            stepIndicatorContainer.removeViewAt(k - 1);
                            ImageView imageView = new ImageView(context);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                                    DensityButton.dpToPx(context, 15.0F),
                                    DensityButton.dpToPx(context, 15.0F)));
                            imageView.setImageDrawable(ResourceHelper
                                    .loadDrawable(picActive[(k - 1)]));
                            stepIndicatorContainer.addView(imageView, k - 1);
                        }
                    } else if (eventType == 2) {
                        k = currentStep;
                        viewPager.setCurrentItem(
                                k - 1, true);

                        if ((yawImages != null)
                                && (yawImages.length > 0)) {
                            startStepTimer(yawImages);
                        }
                        playNoticeSound(k);

                        if (((k - 1) >= 0) && ((k - 1) < 10)) {
                            picActive[(k - 1)] = picSolid[(k - 1)];
                            stepIndicatorContainer.removeViewAt(k - 1);
                            ImageView imageView = new ImageView(context);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                                    DensityButton.dpToPx(context, 15.0F),
                                    DensityButton.dpToPx(context, 15.0F)));
                            imageView.setImageDrawable(ResourceHelper
                                    .loadDrawable(picActive[(k - 1)]));
                            stepIndicatorContainer.addView(imageView, k - 1);
                        }
                    } else if (eventType == -2044447951) {
                        // Completion code: stops the prompt, then builds the result from the API's
                        // last detect images.
                        releaseMediaPlayer();
                        synchronized (this) {
                            detectImages = livenessApi
                                    .getLastDetectImages();
                            if ((detectImages != null)
                                    && (detectImages.size() > 0)) {
                                // One extra slot. Entry 0 repeats one chosen image, and entries 1
                                // to n hold all images in order, so three images give four
                                // entries.
                                FacelibInterface.faceInfo[] faceInfo = new FacelibInterface.faceInfo[detectImages
                                        .size() + 1];
                                faceInfo[0] = new FacelibInterface.faceInfo();
                                // the first entry takes the image of the highest-priority action present
                                for (int i = 0; i < motionTypes.length; i++) {
                                    // Each later loop overrides the earlier ones, so type 0 beats
                                    // 1, 1 beats 3 and 3 beats 2, and within a type the last index
                                    // wins. Example: motionTypes {2, 0, 3} gives 0, then 2, then
                                    // 1, so matchedIndex ends at 1.
                                    if ((motionTypes[i] == 2)) {
                                        matchedIndex = i;
                                    }
                                }
                                for (int i = 0; i < motionTypes.length; i++) {
                                    if ((motionTypes[i] == 3)) {
                                        matchedIndex = i;
                                    }
                                }
                                for (int i = 0; i < motionTypes.length; i++) {
                                    if ((motionTypes[i] == 1)) {
                                        matchedIndex = i;
                                    }
                                }
                                for (int i = 0; i < motionTypes.length; i++) {
                                    if ((motionTypes[i] == 0)) {
                                        matchedIndex = i;
                                    }
                                }
                                faceInfo[0].img = detectImages.get(matchedIndex);
                                analyzeFrames = false;
                                for (int i = 0; i < detectImages.size(); i++) {
                                    faceInfo[i + 1] = new FacelibInterface.faceInfo();
                                    faceInfo[(i + 1)].img = detectImages.get(i);
                                }

                                // Code 0 with the images; deliverResult also dismisses the dialog.
                                deliverResult(0, faceInfo);

                            } else {
                                // No images means the session ends with RESULT_TIMEOUT.
                                finishWithCode(RESULT_TIMEOUT);
                            }
                        }
                    } else if (eventType == -2044447950) {
                        // These two codes only stop the prompt.
                        releaseMediaPlayer();
                    } else if (eventType == -2044447949) {
                        releaseMediaPlayer();
                    } else if (eventType == -2044447948) {
                        // -1 plays the out-of-box prompt only when it differs from the last one
                        // recorded.
                        playNoticeSound(-1);
                        trackHintText.setText(localize("track_out_bound"));
                    } else if (eventType == -2044447947) {
                        // Too close changes only the text; no prompt is played.
                        trackHintText.setText(localize("track_too_close"));
                    } else if (eventType == -2044447946) {
                        playNoticeSound(-2);
                        trackHintText.setText(localize("track_too_far"));
                    }
                }
            }
        });

    }

    /**
     * Returns the screen to the stability phase with fresh indicators, a restarted countdown, the
     * hint visible, the action panel hidden and the out-of-box prompt.
     */
    final void resetUi() {
        if (motionSteps.length > 0) {
            stepIndicatorContainer.removeAllViews();
        }
        int indicatorCount;
        if ((motionSteps.length > 0) && (motionSteps.length <= 10)) {
            indicatorCount = motionSteps.length;
        } else if (motionSteps.length > 10) {
            indicatorCount = 10;
        } else {
            indicatorCount = 0;
        }
        for (int i = 0; i < indicatorCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    DensityButton.dpToPx(context, 15.0F),
                    DensityButton.dpToPx(context, 15.0F)));
            imageView.setImageDrawable(ResourceHelper.loadDrawable(picNames[i]));
            stepIndicatorContainer.addView(imageView);
        }
        // null skips the panel switch and the alert check in startStepTimer, but the countdown is
        // still restarted.
        startStepTimer(null);
        hintLayout.setVisibility(View.VISIBLE);
        detectPanel.setVisibility(View.GONE);
        releaseMediaPlayer();
        playNoticeSound(-1);
    }

    /**
     * Plays the prompt for a step number. Positive values pick a motion prompt; -1 and -2 pick
     * error prompts.
     */
    private void playNoticeSound(int step) {
        // Positive steps always replay, matching motionSteps[step - 1] case-insensitively against
        // the localized action names. A token that matches none plays nothing.
        if (step > 0) {
            // Recorded even while sound is off.
            noticeState = step;
            if (motionSteps[(step - 1)].equalsIgnoreCase(localize("blink"))) {
                if (soundEnabled) {
                    playSound("linkface_notice_blink.mp3", true);
                }
            } else if (motionSteps[(step - 1)].equalsIgnoreCase(localize("nod"))) {
                if (soundEnabled) {
                    playSound("linkface_notice_nod.mp3", true);
                }
            } else if (motionSteps[(step - 1)].equalsIgnoreCase(localize("mouth"))) {
                if (soundEnabled) {
                    playSound("linkface_notice_mouth.mp3", true);
                }
            } else if (motionSteps[(step - 1)].equalsIgnoreCase(localize("yaw"))) {
                if (soundEnabled) {
                    playSound("linkface_notice_yaw.mp3", true);
                }
            }
        } else if (noticeState != step) {
            // Zero and negative steps play only on a change, so the hint events sent on every
            // frame do not restart the same prompt. Example: -1, -1, -2 plays two prompts, and 0
            // only records the state.
            noticeState = step;
            if (step == -1) {
                if (soundEnabled) {
                    playSound("linkface_error_inbox.mp3", true);
                }
            } else if (step == -2) {
                if (soundEnabled) {
                    playSound("linkface_error_toofar.mp3", true);
                }
            }
        }
    }

    /**
     * True only while the timeout alert exists and is on screen.
     */
    final boolean isDialogShowing() {
        return (dialog != null) && (dialog.isShowing());
    }

    /**
     * Ends the session with the code and no images.
     */
    public final void finishWithCode(int code) {
        deliverResult(code, null);
    }

    /**
     * The callback, when one was given, runs before dismiss. Dismissal then triggers onDismiss,
     * which releases the API.
     */
    void deliverResult(int code,
                       FacelibInterface.faceInfo[] faceInfos) {
        if (resultCallback != null) {
            resultCallback.onResult(code, faceInfos);
        }
        dismiss();
    }

    /**
     * The base call runs first, then focus is abandoned and -1 is reported.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        audioManager.abandonAudioFocus(audioFocusListener);
        finishWithCode(-1);
    }

    /**
     * Prepares the player asynchronously; the prepared listener starts playback unless the dialog
     * is paused.
     */
    private void setupMediaListeners() {
        mediaPlayer.prepareAsync();
        mediaPlayer
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer player) {
                        if (!paused) {
                            // Counts the first play.
                            playCount = 1;
                            mediaPlayer.start();
                            mediaPlayer.setLooping(false);
                        }
                    }
                });
        // each notice is played at most three times
        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(
                            MediaPlayer player) {
                        // playCount 1 and 2 each allow one replay. A pause stops any further
                        // replays.
                        if (!(paused) && (playCount < 3)) {
                            playCount += 1;
                            mediaPlayer.start();
                            mediaPlayer.setLooping(false);
                        }
                    }
                });
    }

    /**
     * Does nothing when there is no player. Otherwise it stops a playing one, then resets,
     * releases and clears the field so the next playSound creates a new player.
     */
    public final void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playSound(String assetName, boolean notice) {
        // No prompts while the timeout alert is open.
        if ((dialog != null) && (dialog.isShowing())) {
            return;
        }
        AssetManager assetManager = context.getAssets();
        try {
            // openFd throws IOException for a missing asset. That is caught below, and nothing
            // plays.
            AssetFileDescriptor descriptor = assetManager
                    .openFd(assetName);
            // A playing player is stopped and reset for reuse. An idle or absent one is released
            // and replaced by a new one.
            if ((mediaPlayer != null)
                    && (mediaPlayer.isPlaying())) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } else {
                releaseMediaPlayer();
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setDataSource(
                    descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(),
                    descriptor.getLength());
            // The player holds its own copy of the descriptor.
            descriptor.close();

            // Before API 19 no focus is requested. From 19 on, focus is asked for on STREAM_MUSIC
            // as AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                setupMediaListeners();
            } else {
                int focusResult = audioManager
                        .requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                // Without the grant the player is never prepared and stays silent.
                if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    setupMediaListeners();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts one background task that polls for frames, runs detect and calls the current listener
     * until detectStopped is set.
     */
    final void startDetection() {
        // Cleared before the task is queued so the loop's first check passes.
        detectStopped = false;
        // A new single-thread executor on each call. The previous one must have been shut down
        // through shutdownExecutor first.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            public void run() {
                // One retry after stopping any detection in progress. A second failure logs and
                // ends the task without setting detectStopped.
                if (livenessApi.prepare(0) != LivenessCode.OK) {
                    livenessApi.stopDetect(false, false);
                    if (livenessApi.prepare(0) != LivenessCode.OK) {
                        AppLog.log(Log.ERROR, LOG_TAG, "prepare difficulty error");
                        return;
                    }

                }
                while (!detectStopped) {
                    if (frameReady) {
                        // Called before each detect so a pending motion is set for this frame.
                        motionListener.onMotionReady();
                        // Copying under the lock keeps the camera callback from overwriting
                        // cameraBuffer partway through.
                        synchronized (cameraBuffer) {
                            if (detectBuffer == null) {
                                detectBuffer = new byte[cameraBuffer.length];
                            }
                            System.arraycopy(cameraBuffer, 0, detectBuffer, 0, cameraBuffer.length);

                        }
                        // Example: orientation 0 passes 0 + 270 = 270 to detect, 90 passes 90, 180
                        // passes 270, and 270 passes 270.
                        switch (cameraUtil.getCameraOrientation()) {
                            case 0:
                                cameraRotation = 270;
                                break;
                            case 90:
                                cameraRotation = 0;
                                break;
                            case 180:
                                cameraRotation = 90;
                                break;
                            case 270:
                                cameraRotation = 0;
                                break;

                            default:
                                AppLog.log(Log.ERROR, LOG_TAG, "default CameraOrientation:" + cameraUtil.getCameraOrientation());
                                break;
                        }
                        // The frame size is fixed at 640x480. The bound is built from half the
                        // preview parent's width and height and a third of its width, e.g. 540,
                        // 960 and 360 for a 1080x1920 parent.
                        DetectInfo info = livenessApi.detect(detectBuffer, PixelFormat.NV21,
                                new Size(640, 480), new Size(previewView.getWidth(), previewView.getHeight()), cameraUtil.getCameraOrientation()+cameraRotation,
                                new BoundInfo(((View) previewView.getParent()).getWidth() / 2, ((View) previewView.getParent()).getHeight() / 2, ((View) previewView.getParent()).getWidth() / 3));
                        String str = "facedistance: " + info.getFaceDistance();
                        str += " ," + "facestate: " + info.getFaceState();
                        AppLog.log(Log.ERROR, LOG_TAG, str);

                        // A frame copied in during detect is dropped; the loop waits for the next
                        // callback.
                        frameReady = false;
                        // Keeps a result from being delivered after the session was stopped during
                        // detect.
                        if (detectStopped) {
                            break;

                        }
                        motionListener.onDetectInfo(info);
                    } else {
                        try {
                            // Polls every 10 ms while no new frame has arrived.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * shutdown does not interrupt the task, so the loop must already be told to stop through
     * detectStopped. awaitTermination waits at most 100 ms, and its result is not checked.
     */
    final void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            try {
                executor.awaitTermination(100L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            executor = null;
        }
    }

    /**
     * Stops the detection API, countdown and sound, rebuilds the indicators, and returns to the
     * stability phase.
     */
    private void resetDetection() {
        detectStopped = true;
        countdown.stop();
        countdown.listener = null;
        livenessApi.stopDetect(false, false);
        analyzeFrames = false;
        releaseMediaPlayer();
        if (motionSteps.length > 0) {
            stepIndicatorContainer.removeAllViews();
        }
        int loopCount;

        if ((motionSteps.length > 0)
                && (motionSteps.length <= 10)) {
            loopCount = motionSteps.length;
        } else if (motionSteps.length > 10) {
            loopCount = 10;
        } else {
            loopCount = 0;
        }

        // The loop rebuilds the same capped indicator row as onCreate. On exit it finishes the
        // countdown and, unless the activity is finishing, installs a fresh stability listener and
        // calls resetUi.
        int j = 0;
        while (true) {
            if (j >= loopCount) {

                countdown.finish();
                if (!((Activity) context).isFinishing()) {

                    motionListener = new StabilityDetectListener();
                    resumePending = false;
                    resetUi();


                }
                return;
            }
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    DensityButton.dpToPx(context, 15.0F),
                    DensityButton.dpToPx(context, 15.0F)));
            imageView.setImageDrawable(ResourceHelper
                    .loadDrawable(picNames[j]));
            stepIndicatorContainer.addView(imageView);
            j += 1;

        }


    }

    /**
     * Values outside 0 to 100 are ignored; e.g. 120 leaves the old quality in place.
     */
    public static void setJpegQuality(int quality) {
        if ((quality >= 0) && (quality <= 100)) {
            jpegQuality = quality;
        }
    }

    /**
     * Per-frame callbacks from the detection loop: onMotionReady before detect, and onDetectInfo
     * after it with the result.
     */
    static abstract interface DetectListener {
        public abstract void onMotionReady();

        public abstract void onDetectInfo(DetectInfo info);
    }
}
