/*
 * Checks the rights-protection record screen, opened with a case number in the "id" extra. Its
 * seven ViewPager pages each show a field filled from a server reply. An unknown case shows a
 * toast and finishes the screen. Across a recreation, the new instance acts on its own reply: it
 * finishes for an unknown case, or keeps its page and shows the timeout toast when one endpoint is
 * unreachable. start() returns the controller so a test can recreate the activity, and open() just
 * returns the instance.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.text;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import petition.server.PetitionServer;

@RunWith(RobolectricTestRunner.class)
public class RightProtectionDetailTest {
    static {
        PetitionServer.start();
    }

    static Activity open(String caseNo) {
        return start(caseNo).get();
    }

    static ActivityController<RightProtectionDetailActivity> start(String caseNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightProtectionDetailActivity.class);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(RightProtectionDetailActivity.class, intent.putExtra("id", caseNo)).setup();
    }

    @Test
    public void sevenPagesShowTheCaseRecords() throws Exception {
        Activity activity = open("NC202403150001");
        ViewPager pager = activity.findViewById(R.id.right_protection_detail_viewpager);
        int[] ids = {R.id.xinfang_basic_table_name, R.id.first_reception_handle_1_reception_company,
                R.id.first_reception_handle_2_reference_num, R.id.apply_check_again_handle_1_reception_company,
                R.id.apply_check_again_handle_2_opinion_paper_title, R.id.apply_review_handle_1_undertake_company,
                R.id.apply_review_handle_2_delivery_people};
        String[] want = {"姓名：李明", "接待单位：\n东湖区信访局", "文号：东城管复〔2024〕12号", "接待单位：南昌市城市管理局",
                "答复（调解）意见书（标题）：关于李明信访事项的复查意见书", "承办单位：南昌市人民政府", "送达人：吴婷"};
        for (int i = 0; i < ids.length; i++) {
            // Passing false switches pages immediately, without a scroll animation.
            pager.setCurrentItem(i, false);
            // Copied to a local because the lambda below needs an effectively final value and i
            // changes.
            int id = ids[i];
            // Each field is filled only after its reply arrives, so the test waits for it to be
            // non-empty.
            LooperWait.until(() -> !text(activity, id).isEmpty());
            assertEquals(want[i], text(activity, id));
        }
    }

    @Test
    public void unknownCaseClosesTheScreen() throws Exception {
        Activity activity = open("NC209901010099");
        LooperWait.until(activity::isFinishing);
        assertEquals("未查询到该信访件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyForTheScreenBeforeARotationIsDropped() throws Exception {
        Activity activity;
        synchronized (PetitionServer.class) { // the stand-in answers only after the rotation
            ActivityController<RightProtectionDetailActivity> unknown = start("NC209901010099");
            pager(unknown.get()).setCurrentItem(0, false);
            // recreate() destroys the instance and builds a new one from saved state, as a
            // rotation does.
            activity = unknown.recreate().get();
        }
        // The new instance must still finish with the not-found toast after the delayed replies.
        LooperWait.until(activity::isFinishing);
        assertEquals("未查询到该信访件", ShadowToast.getTextOfLatestToast());

        // Making getFhyjs.do unreachable triggers the timeout path. The finally block restores it
        // for later tests.
        PetitionServer.setUnreachable("getFhyjs.do");
        try {
            synchronized (PetitionServer.class) {
                ActivityController<RightProtectionDetailActivity> known = start("NC202403150001");
                pager(known.get()).setCurrentItem(6, false);
                activity = known.recreate().get();
            }
            LooperWait.until(() -> "查询连接超时".equals(ShadowToast.getTextOfLatestToast()));
            // Page 6 must survive the recreation, and the timeout toast must not move the pager.
            assertEquals(6, pager(activity).getCurrentItem());
        } finally {
            PetitionServer.setUnreachable(null);
        }
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.right_protection_detail_viewpager);
    }
}
