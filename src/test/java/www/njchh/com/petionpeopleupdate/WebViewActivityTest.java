/*
 * Tests the hybrid page screen. The page is opened through its launcher intent, and its file input
 * is served by openFileChooserCallBackAboveL and the multi-image selector. The page's
 * "AndroidWebView" JavaScript bridge posts forms to PetitionServer, and a case scanned from the
 * scanner's album is handed back to the page as a javascript: URL. Native graphics mode is on
 * because real PNG and QR pictures are written. The tests that use the file input grant camera and
 * storage rights before opening the screen.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.utils.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewActivityTest {
    static {
        PetitionServer.start();
    }

    /** The hybrid page, started from its own launcher entry as AppStart does. */
    private static WebViewActivity page() throws Exception {
        // Builds a MAIN/LAUNCHER intent limited to this package and requires the package manager
        // to resolve it to WebViewActivity. The test therefore fails if the page has no launcher
        // entry, and the same intent then starts the activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo launcher : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (launcher.activityInfo.name.equals(WebViewActivity.class.getName())) {
                return Robolectric.buildActivity(WebViewActivity.class, main).setup().get();
            }
        }
        throw new AssertionError("no launcher entry for the hybrid page");
    }

    @Test
    public void pageLoadsAndPickedPictureGoesToPageAndPost() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = page();
        // The view with this id is the SDK's WebView wrapper. Its getView() is cast to the
        // platform WebView, whose shadow records the loaded URLs and the registered JavaScript
        // interfaces.
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
        assertEquals(MyConstants.WEB_VIEW_PAGE, shadowOf(page).getLastLoadedUrl());

        // the page's file input: the chooser asks for a picture, the picker answers with one
        final Uri[][] chosen = new Uri[1][];
        // A one-element array lets the anonymous callback store the value it receives where the
        // test can read it.
        activity.openFileChooserCallBackAboveL(new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        });
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Checks that the file input started the multi-image selector activity.
        assertEquals(new ComponentName(activity, MultiImageSelectorActivity.class), picker.intent.getComponent());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(SubmitTestSupport.png("page.png").getPath());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // The URI the page receives names a file called after the picked picture under
        // MyConstants.UPLOAD_FILE_PATH, not the cache file itself. That file must be non-empty.
        File uploaded = new File(chosen[0][0].getPath());
        assertEquals(new File(MyConstants.UPLOAD_FILE_PATH, "page.png"), uploaded);
        assertTrue(uploaded.length() > 0);

        // the page submits through the bridge, as its button does
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidWebView");
        ((WebViewActivity.JSInterface) bridge).complaintSubmit("{\"xm\":\"张三\",\"tsnr\":\"路灯不亮\"}");
        // Calling complaintSubmit directly stands in for the page's button. The test then waits
        // for the post and checks that it carries the name and that its "file" array holds the
        // picked picture's name with non-empty content.
        LooperWait.until(() -> PetitionServer.lastWebPost() != null);
        JSONObject posted = new JSONObject(PetitionServer.lastWebPost());
        assertEquals("张三", posted.getString("xm"));
        // Every captured log message is scanned, and the submitted name must not appear in any of
        // them.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) assertFalse(log.tag, log.msg.contains("张三"));
        assertEquals("page.png", posted.getJSONArray("file").getJSONObject(0).getString("imgName"));
        assertTrue(posted.getJSONArray("file").getJSONObject(0).getString("imgContent").length() > 0);
    }

    /** Opens the page's file input and lets the picker answer with the picture. */
    private static void pick(WebViewActivity activity, File picture) {
        // The value handed to the page is ignored here. Only what the later post carries is
        // checked.
        activity.openFileChooserCallBackAboveL(value -> { });
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        SubmitTestSupport.answerPicker(activity, new Intent().putStringArrayListExtra("select_result", paths));
    }

    @Test
    public void replacedPictureIsPostedAlone() throws Exception {
        // The reset keeps lastWebPost() from returning a post left behind by another test in this
        // class.
        PetitionServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = page();
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
        // Two picks in a row, and the post must carry only second.png, so a later pick replaces
        // the earlier picture rather than adding to it.
        pick(activity, SubmitTestSupport.png("first.png"));
        pick(activity, SubmitTestSupport.png("second.png"));
        ((WebViewActivity.JSInterface) shadowOf(page).getJavascriptInterface("AndroidWebView")).suggestionSubmit("{\"xm\":\"张三\"}");
        LooperWait.until(() -> PetitionServer.lastWebPost() != null);
        JSONArray file = new JSONObject(PetitionServer.lastWebPost()).getJSONArray("file");
        // A single entry, and it is the second picture.
        assertEquals(1, file.length());
        assertEquals("second.png", file.getJSONObject(0).getString("imgName"));
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) assertFalse(log.tag, log.msg.contains("张三"));
    }

    @Test
    public void fileInputIsAnsweredWhenPickerCancelledOrRightsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = page();
        final int[] answers = {0};
        // Each time the chooser ends without a picture, the page's callback must receive null. The
        // counter makes a missing answer or a doubled answer fail the count checks.
        ValueCallback<Uri[]> input = value -> {
            assertNull(value);
            answers[0]++;
        };
        // the picker is left without a picture
        activity.openFileChooserCallBackAboveL(input);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(new ComponentName(activity, MultiImageSelectorActivity.class), picker.intent.getComponent());
        // A cancelled picker with no data must answer the page exactly once.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers[0]);
        // the camera right is refused
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        activity.openFileChooserCallBackAboveL(input);
        activity.onRequestPermissionsResult(PermissionUtils.CODE_MULTI_PERMISSION, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, answers[0]);
    }

    @Test
    public void caseScannedFromAlbumReachesThePage() throws Exception {
        // No rights are granted in this test.
        WebViewActivity activity = page();
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
        // the page's scan button opens the scanner; its album answers with a QR picture of a case
        ((WebViewActivity.JSInterface) shadowOf(page).getJavascriptInterface("AndroidWebView")).saomiao();
        // saomiao must start QRCodeScanActivity for a result. The scanner is then built from that
        // very intent, so it sees the same extras.
        ShadowActivity.IntentForResult scanIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(new ComponentName(activity, QRCodeScanActivity.class), scanIntent.intent.getComponent());
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class, scanIntent.intent).setup().get();
        // The navigation bar's right text opens the album picker, which is answered with a QR
        // picture of the case number.
        scan.findViewById(R.id.navigation_right_tv).performClick();
        SubmitTestSupport.answerPicker(scan, SubmitTestSupport.pictures(SubmitTestSupport.qrPicture("NC202403150001")));
        LooperWait.until(scan::isFinishing);
        // The scanner's result code and data are passed back by hand to the hybrid activity,
        // against the intent that started the scanner.
        shadowOf(activity).receiveResult(scanIntent.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The page receives the scanned text as the quoted argument of saomiaoResult in a
        // javascript: URL.
        assertEquals("javascript:saomiaoResult('NC202403150001')", shadowOf(page).getLastLoadedUrl());
    }
}
