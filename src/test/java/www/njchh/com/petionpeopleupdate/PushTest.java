/*
 * Drives push-message handling end to end. deliver() sends the broadcast the JPush SDK would; the
 * app then keeps each message in four index-aligned lists in ListDataSave (content, ID, tag,
 * time), and the home screen badge shows the unread count. Tests open the list or detail screens,
 * tap, long-tap and confirm deletion in the popup. They then check the badge, each row's unread
 * icon, the stored lists and the intents started. Reading the first of two messages gives tags
 * ["1","0"], so "1" marks a read message and storage follows delivery order.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.adapter.PushListItemAdapter;
import www.njchh.com.petionpeopleupdate.bean.PushBean;
import www.njchh.com.petionpeopleupdate.bean.XFBean;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static {
        PetitionServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the same store the app uses, named after the package, so tests can inspect
     * or seed the lists directly.
     */
    private final ListDataSave saved = new ListDataSave(app, app.getPackageName());

    /** Sends a custom message the way the JPush SDK does. */
    private void deliver(String caseNo, String text) {
        // The title extra carries the case number and the message extra the text, the same pairing
        // later read back as EXTRA_TITLE on the detail intent.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_TITLE, caseNo)
                .putExtra(JPushInterface.EXTRA_MESSAGE, text));
        // Idling the main looper runs the receiver and any UI updates it posts before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen's unread badge, "" when hidden. */
    private static String badge(Activity home) {
        TextView tv = home.findViewById(R.id.navigation_unread_msg);
        // A hidden badge reads as "", so "nothing unread" is asserted as an empty string rather
        // than "0".
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    private boolean unread(RecyclerView rv, int position) {
        // A row counts as unread when its unread ImageView has a drawable. The row must be laid
        // out, since findViewHolderForAdapterPosition returns null otherwise.
        return ((ImageView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.push_list_item_unread)).getDrawable() != null;
    }

    @Test
    public void messagesAreListedReadAndDeleted() {
        Activity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        deliver("NC202403150001", "您的信访件已办结");
        deliver("NC202404020002", "请对办理结果评价");
        // Two deliveries while the home screen is open raise its badge to 2.
        assertEquals("2", badge(home));

        home.findViewById(R.id.navigation_unread_msg_fl).performClick();
        // The intent started by the badge click is fed to a new PushListActivity, so the list
        // opens as the app would open it.
        Activity list = Robolectric.buildActivity(PushListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rv = list.findViewById(R.id.push_list_recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(unread(rv, 0) && unread(rv, 1));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idle so the read state is written and the badge on the still-open home screen is updated
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unread(rv, 0));
        assertEquals(Arrays.asList("1", "0"), saved.getDataList("pushListTag"));
        // Reading one of two messages drops the badge from 2 to 1.
        assertEquals("1", badge(home));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("NC202403150001", detail.getStringExtra(JPushInterface.EXTRA_TITLE));

        // Row 1 holds NC202404020002. Long-clicking it opens a popup whose button1 deletes the
        // message.
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        // The only message left was already read, so the badge is hidden.
        assertEquals("", badge(home));
        // All four lists must shrink together to stay index-aligned.
        for (String key : new String[]{"pushListContent", "pushListID", "pushListTag", "pushListTime"})
            assertEquals(key, 1, saved.getDataList(key).size());
        assertEquals(Arrays.asList("NC202403150001"), saved.getDataList("pushListID"));
    }

    @Test
    public void notificationOpensDetailWhoseQueryOpensTheCase() throws Exception {
        deliver("NC202404020002", "请对办理结果评价");
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
        // Unwraps the notification's PendingIntent to the Intent it would send. Its "tag" extra
        // "PendingIntent" marks the notification path.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("PendingIntent", tap.getStringExtra("tag"));
        Activity detail = Robolectric.buildActivity(PushDetailActivity.class, tap).setup().get();
        // Opening the detail from the notification marks its single message read.
        assertEquals(Arrays.asList("1"), saved.getDataList("pushListTag"));

        detail.findViewById(R.id.push_detail_btn).performClick();
        // The detail screen finishes after starting QueryResultDetailActivity with an XFBean for
        // the same case number.
        LooperWait.until(detail::isFinishing);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(QueryResultDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NC202404020002", ((XFBean) next.getSerializableExtra("xfjBean")).getXfjbh());
    }

    @Test
    public void unknownCaseIsReportedAndDetailStays() throws Exception {
        // Builds the detail intent directly, tagged as coming from the list, with a case number
        // the server does not know.
        Intent intent = new Intent(app, PushDetailActivity.class).putExtra("tag", "PushListActivity")
                .putExtra(JPushInterface.EXTRA_TITLE, "NC209901010099").putExtra(JPushInterface.EXTRA_MESSAGE, "x");
        Activity detail = Robolectric.buildActivity(PushDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.push_detail_btn).performClick();
        LooperWait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未查询到该信访件，请核对信访件编号和姓名", ShadowToast.getTextOfLatestToast());
        // The failed lookup starts nothing. The right-hand button still starts an activity
        // carrying the case number as "id".
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.push_detail_btn_right).performClick();
        assertEquals("NC209901010099", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aRowBelowARemovedMessageReportsItsNewPosition() {
        Activity list = Robolectric.buildActivity(PushListActivity.class).setup().get();
        List<PushBean> messages = new ArrayList<>();
        for (String caseNo : new String[]{"NC202403150001", "NC202404020002"}) {
            PushBean bean = new PushBean();
            bean.setId(caseNo);
            bean.setContent("您的信访件已办结");
            bean.setTag("1");
            messages.add(bean);
        }
        PushListItemAdapter adapter = new PushListItemAdapter(list, messages);
        // Both slots start at -1, so a listener that never fires leaves -1 and fails the
        // comparison.
        int[] tapped = {-1, -1};
        adapter.setOnItemClickListener((view, position) -> tapped[0] = position);
        adapter.setOnItemLongClickListener((view, position) -> tapped[1] = position);
        RecyclerView rv = list.findViewById(R.id.push_list_recyclerView);
        rv.setAdapter(adapter);
        // Idle so the two rows are bound before the removal.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.removeItme(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The former row 1 now sits at position 0. Clicking and long-clicking it must report 0,
        // not the position it was bound at.
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        row.performLongClick();
        assertArrayEquals(new int[]{0, 0}, tapped);
    }

    @Test
    public void deletingOneOfTwoSameTimeMessagesKeepsTheOthers() {
        // The first two messages share a timestamp. Deleting row 0 must remove only
        // NC202403150001, so a deletion that matched on time would also drop the second.
        saved.setDataList("pushListContent", Arrays.asList("您的信访件已办结", "请对办理结果评价", "您的信访件已受理"));
        saved.setDataList("pushListID", Arrays.asList("NC202403150001", "NC202404020002", "NC202404020003"));
        saved.setDataList("pushListTag", Arrays.asList("1", "1", "1"));
        saved.setDataList("pushListTime", Arrays.asList("2024-04-02 10:00:00", "2024-04-02 10:00:00", "2024-04-02 11:00:00"));
        Activity list = Robolectric.buildActivity(PushListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.push_list_recyclerView);
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.button1).performClick();
        assertEquals(Arrays.asList("NC202404020002", "NC202404020003"), saved.getDataList("pushListID"));
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
