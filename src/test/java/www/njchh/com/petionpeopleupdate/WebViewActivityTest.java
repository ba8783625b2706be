package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    static {
        PetitionServer.start();
    }

    @Test
    public void pageLoadsAndPickedPictureGoesToPageAndPost() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
        assertEquals(MyConstants.WEB_VIEW_PAGE, shadowOf(page).getLastLoadedUrl());

        // the page's file input: the chooser asks for a picture, the picker answers with one
        final Uri[][] chosen = new Uri[1][];
        activity.openFileChooserCallBackAboveL(new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        });
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(new ComponentName(activity, MultiImageSelectorActivity.class), picker.intent.getComponent());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(SubmitTestSupport.png("page.png").getPath());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        File uploaded = new File(chosen[0][0].getPath());
        assertEquals(new File(MyConstants.UPLOAD_FILE_PATH, "page.png"), uploaded);
        assertTrue(uploaded.length() > 0);

        // the page submits through the bridge, as its button does
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidWebView");
        ((WebViewActivity.JSInterface) bridge).complaintSubmit("{\"xm\":\"张三\",\"tsnr\":\"路灯不亮\"}");
        LooperWait.until(() -> PetitionServer.lastWebPost() != null);
        JSONObject posted = new JSONObject(PetitionServer.lastWebPost());
        assertEquals("张三", posted.getString("xm"));
        assertEquals("page.png", posted.getJSONArray("file").getJSONObject(0).getString("imgName"));
        assertTrue(posted.getJSONArray("file").getJSONObject(0).getString("imgContent").length() > 0);

        // the page's scan button opens the scanner with a tag it can switch on
        ((WebViewActivity.JSInterface) bridge).saomiao();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, QRCodeScanActivity.class), scan.getComponent());
        assertEquals("RightProtectionActivity", scan.getStringExtra("tag"));
    }
}
