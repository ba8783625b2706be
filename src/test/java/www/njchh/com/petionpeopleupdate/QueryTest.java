/*
 * Tests the case query flow. query() fills name and case number, submits, and waits for either a
 * started screen or a toast; it returns the started intent, or null on failure. detail() opens
 * QueryResultDetailActivity with that intent. Tests check the shown fields, the process steps and
 * the attachment download, and the server message for an unknown number. They also cover the
 * rating screen: its empty-content check, a retry after a reply that is not JSON, and how a saved
 * rating is shown on reopening. The server is reset before each test.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {
    static {
        PetitionServer.start();
    }

    /**
     * A case the server knows under the name 李明.
     */
    static final String NO = "NC202403150001";

    @Before
    public void reset() {
        PetitionServer.reset();
    }

    /** Fills the query form and waits for the next screen or a toast. */
    static Intent query(String name, String no) throws InterruptedException {
        Activity a = Robolectric.buildActivity(XinFangQueryActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.query_name)).setText(name);
        ((EditText) a.findViewById(R.id.query_xin_fang_num)).setText(no);
        a.findViewById(R.id.query_btn).performClick();
        // Waiting for either outcome keeps a failed query from waiting forever. peek leaves the
        // intent in place, so getNextStartedActivity below still returns it, or null.
        LooperWait.until(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static Activity detail(String name, String no) throws InterruptedException {
        Activity d = Robolectric.buildActivity(QueryResultDetailActivity.class, query(name, no)).setup().get();
        // Runs pending main-looper work so the detail fields are filled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void queryShowsCaseAndDownloadsAttachment() throws Exception {
        ExternalStorage.useThisTests();
        Activity d = detail("李明", NO);
        assertEquals(NO, text(d, R.id.query_result_detail_num));
        assertEquals("李明", text(d, R.id.query_result_detail_people));
        assertEquals("2024-03-15", text(d, R.id.query_result_detail_time));
        assertEquals("已办结", text(d, R.id.query_result_detail_result));
        RecyclerView steps = d.findViewById(R.id.query_result_detail_rv);
        assertEquals(3, steps.getAdapter().getItemCount());
        // Index 2 is the last of the three process steps.
        assertEquals("已责令施工单位夜间停工，并将加强巡查。", ((TextView) steps.getChildAt(2)
                .findViewById(R.id.process_list_item_hfgznr)).getText().toString());

        RecyclerView files = d.findViewById(R.id.query_result_detail_fjList);
        // Tapping the first attachment's name downloads it, then opens it with ACTION_VIEW through
        // a content URI typed image/png.
        files.getChildAt(0).findViewById(R.id.xfj_fjm).performClick();
        LooperWait.until(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("image/png", view.getType());
        File saved = new File(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME, "现场照片.png");
        // The saved download must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(PetitionServer.filesOf(NO).get(0).toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void unknownNumberShowsServerMessage() throws Exception {
        assertNull(query("李明", "NC209901010001"));
        assertEquals("未查询到该信访件，请核对信访件编号和姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRatingReplyThatIsNotJsonIsReportedAndTheRatingCanBeSentAgain() throws Exception {
        Activity d = detail("李明", NO);
        d.findViewById(R.id.query_result_detail_btn).performClick();
        LooperWait.until(() -> shadowOf(d).peekNextStartedActivity() != null);
        Activity m = Robolectric.buildActivity(ManYiDuActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        String submit = MyConstants.SUBMIT_MAN_YI_DU;
        // MyConstants fields are static, so the URL is restored in finally. Otherwise later tests
        // would post ratings to the wrong page.
        MyConstants.SUBMIT_MAN_YI_DU = MyConstants.WEB_VIEW_PAGE; // answers 200 with an HTML page
        try {
            m.findViewById(R.id.man_yi_du_btn).performClick();
            LooperWait.until(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            MyConstants.SUBMIT_MAN_YI_DU = submit;
        }
        // With the real URL back, a second click must reach the server, so the button still works
        // after the failed reply.
        m.findViewById(R.id.man_yi_du_btn).performClick();
        LooperWait.until(() -> !PetitionServer.ratings().isEmpty());
    }

    @Test
    public void ratingIsStoredAndShownAsRated() throws Exception {
        Activity d = detail("李明", NO);
        d.findViewById(R.id.query_result_detail_btn).performClick();
        LooperWait.until(() -> shadowOf(d).peekNextStartedActivity() != null);
        Activity m = Robolectric.buildActivity(ManYiDuActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ((Spinner) m.findViewById(R.id.man_yi_du_zrdw_spinner)).setSelection(2);
        CheckBox reason = m.findViewById(R.id.man_yi_du_zrdw_cb3);
        reason.setChecked(true);

        // 不满意 needs content: refused before anything is sent
        m.findViewById(R.id.man_yi_du_btn).performClick();
        // The empty-content check fails before any request, so the server has no rating yet.
        assertEquals("责任单位评价内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(PetitionServer.ratings().isEmpty());

        ((EditText) m.findViewById(R.id.man_yi_du_zrdw_content_et)).setText("噪声仍未解决");
        m.findViewById(R.id.man_yi_du_btn).performClick();
        // Saving is asynchronous, so the test polls until the stored rating has zrdwpj "0".
        LooperWait.until(() -> "0".equals(PetitionServer.ratingOf(NO).get("zrdwpj").getAsString()));
        JsonObject r = PetitionServer.ratingOf(NO);
        assertEquals("0", r.get("xfbmpj").getAsString());
        assertEquals("0", r.get("xfbmpjmyz").getAsString());
        assertEquals("3", r.get("zrdwpjmyz").getAsString());
        // The reason stored is the label text of the checked box.
        assertEquals(reason.getText().toString(), r.get("zrdwpjbmyyy").getAsString());
        LooperWait.until(() -> shadowOf(m).peekNextStartedActivity() != null);
        // After a saved rating the app returns to the home screen.
        assertEquals(NavigationActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        // a second appmydpj shows the case as rated
        d.findViewById(R.id.query_result_detail_btn).performClick();
        LooperWait.until(() -> shadowOf(d).peekNextStartedActivity() != null);
        Activity again = Robolectric.buildActivity(ManYiDuActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // The first section was left untouched, was stored as xfbmpj "0" with xfbmpjmyz "0", and
        // reads 满意.
        assertEquals("满意", text(again, R.id.man_yi_du_xfbm_level_tv));
        assertEquals("不满意", text(again, R.id.man_yi_du_zrdw_level_tv));
        assertEquals("噪声仍未解决", text(again, R.id.man_yi_du_zrdw_content_tv));
    }
}
