/*
 * Tests the demo scan screen: ID-card scans of each side, bank-card scans, scanner failure codes,
 * the scanner's own flash and back controls, and the liveness and OCR licence checks. Each scan
 * button starts a scanner for a result; the shared scan helper runs that scanner with a fixed card
 * and delivers the result, and the result text is read from the tv view. The liveness test first
 * waits out the face library's one-second restart throttle. Both licence checks end in refusal,
 * which is the furthest these tests can drive them.
 */
package io.dcloud.H5F6F308A;

import static io.dcloud.H5F6F308A.TestSupport.BACK;
import static io.dcloud.H5F6F308A.TestSupport.FRONT;
import static io.dcloud.H5F6F308A.TestSupport.awaitLivenessThrottle;
import static io.dcloud.H5F6F308A.TestSupport.click;
import static io.dcloud.H5F6F308A.TestSupport.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensetime.bankcard.BankCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ScanServiceProvider;

@RunWith(RobolectricTestRunner.class)
public class CloudAuthenticationActivityTest {

    private CloudAuthenticationActivity start() {
        return Robolectric.buildActivity(CloudAuthenticationActivity.class).setup().get();
    }

    /**
     * Returns the text the activity shows for the last scan or failure.
     */
    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void idCardScansShowTheirSideAndAskToFlipTheOther() {
        CloudAuthenticationActivity activity = start();

        click(activity, R.id.idcardBtn1);
        // A scanner for the front rejects a BACK card, stays open and toasts to flip the card; the
        // helper then delivers no result.
        assertFalse(scan(activity, BACK).isFinishing());
        assertEquals("请将身份证翻到正面", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.idcardBtn1);
        scan(activity, FRONT);
        assertEquals("\n姓名：张三\n性别：男\n民族：汉\n出生：1990.01.02\n地址：北京市东城区一号\n身份证号：110101199001020011",
                text(activity));
        // A front scan shows the card image as the background of id_img.
        assertNotNull(activity.findViewById(R.id.id_img).getBackground());
        ViewGroup.LayoutParams avatar = activity.findViewById(R.id.id_avatar).getLayoutParams();
        // The avatar view is given a fixed 266 by 300 size, independent of the 100 by 120 bitmap
        // the helper passes as the face image.
        assertEquals(266, avatar.width);
        assertEquals(300, avatar.height);

        click(activity, R.id.idcardBtn2);
        assertFalse(scan(activity, FRONT).isFinishing());
        assertEquals("请将身份证翻到反面", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.idcardBtn2);
        scan(activity, BACK);
        assertEquals("签发机关：北京市公安局\n有效期：2015.01.01-2035.01.01", text(activity));
        // A back scan leaves the avatar view without a background.
        assertNull(activity.findViewById(R.id.id_avatar).getBackground());
    }

    @Test
    public void aFrontResultWithoutItsImageShowsTheFieldsWithNoAvatar() {
        CloudAuthenticationActivity activity = start();
        click(activity, R.id.idcardBtn1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The result is delivered by hand with code 1 and only the card extra, so no card or face
        // image reaches the screen.
        shadowOf(activity).receiveResult(started.intent, 1, new Intent().putExtra("com.sensetime.card.scanResult", FRONT));

        // The fields still appear and only the avatar stays empty.
        assertTrue(text(activity).startsWith("\n姓名：张三\n性别：男"));
        assertNull(activity.findViewById(R.id.id_avatar).getBackground());
    }

    @Test
    public void bankCardScanGroupsTheNumberByFour() {
        CloudAuthenticationActivity activity = start();
        click(activity, R.id.bankcardBtn);
        // A 19-digit number makes the last group short, so grouping must handle a remainder.
        scan(activity, new BankCard("1234567890123456789", "中国建设银行", "622700", "龙卡通", "借记卡"));

        // 19 digits split into four groups of four and a final group of three.
        assertEquals("卡号：1234 5678 9012 3456 789\n发卡行名称：中国建设银行\n发卡行标识代码：622700"
                + "\n卡片名称：龙卡通\n卡片类型：借记卡", text(activity));
        assertNotNull(activity.findViewById(R.id.id_img).getBackground());
    }

    @Test
    public void scansThatReturnNoCardToastWhy() {
        CloudAuthenticationActivity activity = start();
        // For each code, both an ID and a bank scan are started and answered with that result code
        // and no data; every pair must give the matching toast.
        int[] codes = {0, 2, 3, 9};
        String[] messages = {"\u626b\u63cf\u88ab\u53d6\u6d88",
                "\u6444\u50cf\u5934\u4e0d\u53ef\u7528\uff0c\u6216\u7528\u6237\u62d2\u7edd\u6388\u6743\u4f7f\u7528",
                "Recognizer\u65e0\u6cd5\u521d\u59cb\u5316", "\u672a\u77e5\u7ed3\u679c"};
        for (int i = 0; i < codes.length; i++) {
            for (int button : new int[]{R.id.idcardBtn1, R.id.bankcardBtn}) {
                click(activity, button);
                ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                shadowOf(activity).receiveResult(started.intent, codes[i], null);
                // Only a bank scan answered with code 3 appends the package name to its message.
                String expected = messages[i] + (button == R.id.bankcardBtn && codes[i] == 3 ? activity.getPackageName() : "");
                assertEquals(expected, ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void scanScreensCloseOnBackAndSwitchTheFlash() {
        CloudAuthenticationActivity activity = start();
        for (int button : new int[]{R.id.idcardBtn1, R.id.bankcardBtn}) {
            click(activity, button);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // The scanner is built from the started intent so that its own views can be tapped.
            Activity scanner = Robolectric.buildActivity(TestSupport.classOf(started.intent), started.intent).setup().get();
            ViewGroup decor = (ViewGroup) scanner.getWindow().getDecorView();
            // The flash and back controls are found as the last two children of the decor view, so
            // they must remain the last views added to the window.
            ImageView flash = (ImageView) decor.getChildAt(decor.getChildCount() - 1);
            View back = decor.getChildAt(decor.getChildCount() - 2);

            // The flash state is read from the colour of the pixel at 24,24 in the icon bitmap,
            // which differs between on and off.
            int off = ((BitmapDrawable) flash.getDrawable()).getBitmap().getPixel(24, 24);
            flash.performClick();
            int on = ((BitmapDrawable) flash.getDrawable()).getBitmap().getPixel(24, 24);
            flash.performClick();
            assertTrue(on != off);
            // A second tap restores the original icon.
            assertEquals(off, ((BitmapDrawable) flash.getDrawable()).getBitmap().getPixel(24, 24));
            back.performClick();
            assertTrue(scanner.isFinishing());
        }
    }

    @Test
    public void livenessAsksForTheCameraThenStopsAtItsLicenceCheck() throws Exception {
        // Without this wait, a liveness start within a second of an earlier test's start would be
        // ignored.
        awaitLivenessThrottle();
        CloudAuthenticationActivity activity = start();
        click(activity, R.id.linenessBtn);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Liveness uses request code 2, apart from the scans, and asks for the camera first.
        assertEquals(2, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling lets the liveness start, posted after the grant, run to its licence check and
        // toast the failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权文件校验失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ocrActivationIsRefusedByTheLicenceService() {
        // getService is given the activity, and activating OCR with any key and secret is logged
        // as refused under the STService tag.
        ScanServiceProvider.getService(start()).ocrService("app-key", "app-secret");
        assertTrue(ShadowLog.getLogsForTag("STService").get(0).msg.contains("refused"));
    }
}
