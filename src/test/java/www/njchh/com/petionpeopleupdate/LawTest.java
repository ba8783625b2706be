/*
 * Robolectric tests of the law list: paging by scrolling, pull-to-refresh, opening a law's detail,
 * and asking again for a page after a failed load. Each wait goes through LooperWait, so replies
 * from the test server reach the main thread.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;

@RunWith(RobolectricTestRunner.class)
public class LawTest {
    static {
        PetitionServer.start();
    }

    @Test
    public void pagesRefreshesAndOpensDetail() throws Exception {
        Activity a = Robolectric.buildActivity(LawListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.law_list_recyclerView);
        LooperWait.until(() -> list.getAdapter().getItemCount() == 10);
        // The first page holds 10 items, and scrolling to the last row loads the next page, which
        // brings the count to 13.
        list.smoothScrollToPosition(9);
        LooperWait.until(() -> list.getAdapter().getItemCount() == 13);

        // pull down from the top; the spinner's end animation (which calls the screen's listener) does not run here
        list.scrollToPosition(0);
        // SwipeRefreshLayout only starts a pull when the list cannot scroll further up, so the
        // test waits until it reaches the top.
        LooperWait.until(() -> !list.canScrollVertically(-1));
        SwipeRefreshLayout swipe = a.findViewById(R.id.to_do_list_swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to 600 in 20-pixel steps goes far enough for the layout to be
        // refreshing after release.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 20) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // The refresh callback is triggered by hand through the layout's private end-of-animation
        // listener.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(swipe)).onAnimationEnd(null);
        // Refreshing first empties the list, then reloads page one with 10 items.
        assertEquals(0, list.getAdapter().getItemCount());
        LooperWait.until(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);

        View first = list.getChildAt(0);
        assertEquals("信访工作条例", ((TextView) first.findViewById(R.id.law_list_title)).getText().toString());
        first.performClick();
        // The detail screen is built from the intent that the row click queued.
        Activity d = Robolectric.buildActivity(LawDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // the served X5 jar runs on the platform WebView here (no X5 core)
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) d.findViewById(R.id.law_detail_web_view)).getView();
        // getView exposes the underlying view, whose shadow records the last loadDataWithBaseURL
        // call.
        LooperWait.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>信访工作条例</h3>"));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        Activity a = Robolectric.buildActivity(LawListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.law_list_recyclerView);
        LooperWait.until(() -> list.getAdapter().getItemCount() == 10);
        // The list address is saved and restored in finally, so the retry and later tests use the
        // working server.
        String served = MyConstants.LAW_LIST;
        // Pointing the list at an address where nothing answers makes the next page load fail.
        MyConstants.LAW_LIST = "http://127.0.0.1:1/appzcfg";
        try {
            list.smoothScrollToPosition(9);
            LooperWait.until(() -> "数据获取，与服务器连接失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            MyConstants.LAW_LIST = served;
        }
        // Going back to the top and down again and reaching 13 shows that the failed page was
        // requested again rather than skipped.
        list.scrollToPosition(0);
        LooperWait.until(() -> !list.canScrollVertically(-1));
        list.smoothScrollToPosition(9);
        LooperWait.until(() -> list.getAdapter().getItemCount() == 13);
    }
}
