/*
 * Checks the face library reached through FaceLibHolder.getFacelib: that debug logging writes a
 * log file to external storage while a liveness start fails its licence check, and that
 * initLiveness always stores the mode but stores a JPEG quality only when it is between 0 and 100.
 */
package unnamed;

import static io.dcloud.H5F6F308A.TestSupport.awaitLivenessThrottle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.brivono.facelib.impl.FacelibInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceLibTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The file the library writes its debug log to; the test reads it back.
     */
    private final File log = new File(Environment.getExternalStorageDirectory(), "tdrLog/faceLog.txt");

    @Test
    public void debugWritesTheLogUpToTheLicenceCheckWhoseRefusalReachesTheCallbackOnce() throws Exception {
        List<String> results = new ArrayList<>();
        FacelibInterface facelib = FaceLibHolder.getFacelib(activity);
        // initLiveness alone, with debug off, creates no log.
        facelib.initLiveness(1, 80);
        assertFalse(log.exists());

        // The start is made only once awaitLivenessThrottle has returned.
        awaitLivenessThrottle();
        facelib.setDebug(true);
        try {
            facelib.startLivenessAsync(activity, "BLINK", (errCode, faces) -> results.add(errCode + " " + faces));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Debug is turned off in finally, so the tests that follow do not write to the log
            // even if the start throws.
            facelib.setDebug(false);
        }
        // Exactly one result: the refused licence arrives as RESULT_DENIED with null faces.
        assertEquals(Collections.singletonList(LivenessDialog.RESULT_DENIED + " null"), results);

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[I][VERSION]1.0\n"));
        assertTrue(text, text.contains("[I][MODEL]"));
        assertTrue(text, text.contains("[I][ANDROID]"));
        assertTrue(text, text.contains("[I][FaceLib] startLivenessAsync start"));
        assertTrue(text, text.contains("[E][LivenessControl] result:ERROR_LICENSE"));
    }

    @Test
    public void initLivenessKeepsTheModeAndOnlyAJpegQualityFrom0To100() {
        FacelibInterface facelib = FaceLibHolder.getFacelib(activity);
        facelib.initLiveness(4, 55);
        assertEquals(4, FaceLibImpl.mode);
        assertEquals(55, LivenessDialog.jpegQuality);

        // 101 and -1 are outside 0 to 100, so jpegQuality stays at 55, while mode still changes to
        // 2.
        facelib.initLiveness(2, 101);
        facelib.initLiveness(2, -1);
        assertEquals(2, FaceLibImpl.mode);
        assertEquals(55, LivenessDialog.jpegQuality);
        // 0 is the lower bound and is accepted.
        facelib.initLiveness(2, 0);
        assertEquals(0, LivenessDialog.jpegQuality);
    }
}
