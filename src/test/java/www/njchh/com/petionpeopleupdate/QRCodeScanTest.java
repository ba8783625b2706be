/*
 * Covers QR scanning from two callers, chosen by the "tag" extra that scanner() or the calling
 * screen sets. From the home screen, a picture picked from the album is decoded, the case opens in
 * QueryResultDetailActivity, and the locally saved push alias is recorded on the server for that
 * case. From the rights-protection screen, a scanned case number comes back as an activity result
 * and becomes a stored card with a timestamp. The card opens on tap and is deleted through the
 * popup. An unknown number returns RESULT_CANCELED and adds no card.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.bean.XFBean;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanTest {
    static {
        PetitionServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity scanner(String tag) {
        return Robolectric.buildActivity(QRCodeScanActivity.class,
                new Intent(app, QRCodeScanActivity.class).putExtra("tag", tag)).setup().get();
    }

    @Test
    public void pictureFromAlbumOpensTheCaseAndBindsTheAlias() throws Exception {
        String caseNo = "NC202405100003";
        // This file's path is what the album result hands back to the scanner.
        File file = SubmitTestSupport.qrPicture(caseNo);

        Activity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        home.findViewById(R.id.navigation_scan).performClick();
        Activity scan = Robolectric.buildActivity(QRCodeScanActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView album = scan.findViewById(R.id.navigation_right_tv);
        assertEquals("相册", album.getText().toString());
        album.performClick();
        // The album button starts the multi-image selector. receiveResult feeds back a
        // "select_result" list holding the single path, in the shape that selector returns.
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(file.getPath()))));

        // The alias saved locally must match the one the server later records for caseNo.
        String alias = app.getSharedPreferences(app.getPackageName(), 0).getString("pishAlias", null);
        assertNotNull(alias);
        // Binding runs in the background, so the test polls until the server has it.
        LooperWait.until(() -> PetitionServer.aliasOf(caseNo) != null);
        assertEquals(alias, PetitionServer.aliasOf(caseNo));
        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals(QueryResultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(caseNo, ((XFBean) detail.getSerializableExtra("xfjBean")).getXfjbh());
    }

    @Test
    public void scannedCardIsAddedOpenedAndDeleted() throws Exception {
        Activity cards = Robolectric.buildActivity(RightProtectionActivity.class).setup().get();
        cards.findViewById(R.id.navigation_right_iv).performClick();
        Intent scanIntent = shadowOf(cards).getNextStartedActivity();
        assertEquals("RightProtectionActivity", scanIntent.getStringExtra("tag"));

        QRCodeScanActivity scan = (QRCodeScanActivity) scanner("RightProtectionActivity");
        // Calls the success callback directly with the decoded text instead of scanning a camera
        // frame.
        scan.onScanQRCodeSuccess("NC202403150001");
        LooperWait.until(scan::isFinishing);
        // Results are not passed between separately built activities here, so the scanner's result
        // code and intent are handed to the card screen by hand.
        shadowOf(cards).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        ListView list = cards.findViewById(R.id.right_protection_list_view);
        ListDataSave saved = new ListDataSave(app, app.getPackageName());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Collections.singletonList("NC202403150001"), saved.getDataList("rightListID"));
        // The stored time must have the form yyyy-MM-dd HH:mm:ss.
        assertTrue(saved.getDataList("rightListTime").get(0).toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Tapping position 0 starts the record screen with the case number as "id".
        list.performItemClick(null, 0, 0);
        assertEquals("NC202403150001", shadowOf(cards).getNextStartedActivity().getStringExtra("id"));

        // The long-click listener is called directly. Confirming with button1 in the popup empties
        // both the list and the stored IDs.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.button1).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, saved.getDataList("rightListID").size());
    }

    @Test
    public void unknownCaseAddsNoCard() throws Exception {
        QRCodeScanActivity scan = (QRCodeScanActivity) scanner("RightProtectionActivity");
        scan.onScanQRCodeSuccess("NC209901010099");
        LooperWait.until(scan::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }
}
