/*
 * Tests that SingleChoice opens the system content picker for a result, limited to a single image.
 * The picker must be started with PictureConfig.CHOOSE_REQUEST as the request code, so the caller
 * can recognise the result when it returns.
 */
package io.dcloud.H5F6F308A.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectorUtilsTest {

    @Test
    public void singleChoiceOpensThePickerForOneImage() {
        // A bare Activity is enough, since only the intent it is asked to start is examined.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PictureSelectorUtils.SingleChoice(activity);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        // The default passed here is true, so the assertion fails if the extra is missing and
        // passes only if the extra is set to false.
        assertFalse(started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
    }
}
