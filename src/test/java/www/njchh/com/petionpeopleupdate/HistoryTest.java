/*
 * Robolectric tests of the history screen, which reads three parallel lists saved in ListDataSave
 * under the package name. The first test seeds two records, checks their order and fields, opens
 * the second record's detail and deletes the first by long press. The second checks that a long
 * press is handled when only a click listener is set.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.adapter.HistoryListItemAdapter;
import www.njchh.com.petionpeopleupdate.bean.RecordBean;
import www.njchh.com.petionpeopleupdate.bean.XFBean;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    static {
        PetitionServer.start();
    }

    @Test
    public void listsNewestFirstOpensDetailAndDeletes() throws Exception {
        // as the submit screens store them: the newest at index 0
        ListDataSave save = new ListDataSave(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName());
        // Entries at the same index in the three lists form one record.
        save.setDataList("touSuListID", Arrays.asList("NC202404020002", "NC202403150001"));
        save.setDataList("touSuListTime", Arrays.asList("2024-04-02", "2024-03-15"));
        save.setDataList("touSuListName", Arrays.asList("王芳", "李明"));

        Activity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = h.findViewById(R.id.history_recyclerView);
        // Two seeded records give two rows, in stored order.
        assertEquals(2, list.getChildCount());
        assertEquals("NC202404020002", ((TextView) list.getChildAt(0).findViewById(R.id.history_list_item_xfh)).getText().toString());
        assertEquals("2024-03-15", ((TextView) list.getChildAt(1).findViewById(R.id.history_list_item_time)).getText().toString());

        // Clicking row 1 starts the detail screen with a bean whose name comes from index 1 of the
        // saved lists.
        list.getChildAt(1).performClick();
        // The start can follow posted work, so the looper runs until an intent is queued.
        LooperWait.until(() -> shadowOf(h).peekNextStartedActivity() != null);
        Intent detail = shadowOf(h).getNextStartedActivity();
        assertEquals(QueryResultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("李明", ((XFBean) detail.getSerializableExtra("xfjBean")).getXm());

        list.getChildAt(0).performLongClick();
        // The long press opens a popup, and tapping its button1 removes the record.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is dropped from all three saved lists together, and the list then shows one row.
        assertEquals(Arrays.asList("NC202403150001"), save.getDataList("touSuListID"));
        assertEquals(Arrays.asList("2024-03-15"), save.getDataList("touSuListTime"));
        assertEquals(Arrays.asList("李明"), save.getDataList("touSuListName"));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void longPressWithOnlyAClickListenerIsHarmless() {
        Activity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecordBean bean = new RecordBean();
        bean.setXfId("NC202403150001");
        bean.setTime("2024-03-15");
        // The adapter gets only a click listener and no long-click one.
        HistoryListItemAdapter adapter = new HistoryListItemAdapter(Arrays.asList(bean), h);
        adapter.setOnItemClickListener((view, position) -> { });
        RecyclerView list = h.findViewById(R.id.history_recyclerView);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // performLongClick returns true, so the row consumes the long press without throwing.
        assertTrue(list.getChildAt(0).performLongClick());
    }
}
