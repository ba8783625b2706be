/*
 * Drives the voice-flow activity's five review popups under Robolectric against the
 * PetitionServer, which is started once for the class. Each test fills a YyxfBean, opens the popup
 * for one type through open() and presses its confirm button. submit() then waits until the server
 * holds a new petition and the chat shows the receipt, and checks the stored attachment, both
 * history lists and the log. The tests compare chosen fields of the received JSON with expected
 * strings; the last two cover a double tap and a refused empty request.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static www.njchh.com.petionpeopleupdate.YytsActivityTest.lastMsg;

import android.app.Dialog;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.bean.YyxfBean;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;

/** The review popups of the voice flow (types 0-4: Q1, Q2, Q3, Q4, JianYi) submit to apptijiao. */
@RunWith(RobolectricTestRunner.class)
public class YytsPopupsTest {
    static {
        PetitionServer.start();
    }

    /**
     * A fresh activity is built for each test, so the type, bean and attachment view set in open()
     * never carry over between tests.
     */
    private YytsActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(YytsActivity.class).setup().get();
    }

    /**
     * Base petitioner with the flags true, false, false, false, true; tests add the fields their
     * popup type reads on top of these.
     */
    private static YyxfBean bean() {
        YyxfBean bean = new YyxfBean();
        bean.setXm("王五");
        bean.setZjhm("360102198001011234");
        bean.setSjh("13900139000");
        bean.setXxzz("红谷滩区丰和大道2号");
        bean.setSfd("江西省南昌市西湖区");
        bean.setSfddm("360103");
        bean.setZysq("退还押金");
        bean.setZyss("押金未退");
        bean.setZyly("合同已到期");
        bean.setBool_sfyfhyjs(true);
        bean.setBool_fysfsl(false);
        bean.setBool_sfyjxxzfy(false);
        bean.setBool_zcjgsfysl(false);
        bean.setBool_sfyygk(true);
        return bean;
    }

    /** Opens the type's popup as the attachment step does, with one picture attached. */
    private Dialog open(int type, YyxfBean bean) throws IOException {
        activity.type = type;
        activity.yyxfBean = bean;
        activity.received("是否提交相关附件？", false, "");
        activity.fuJianView.mSelectPath.add(SubmitTestSupport.png("scene.png").getPath());
        activity.fuJianView.findViewById(R.id.fujian_view_sure).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Submits; checks the case's attachment, the history and the chat; returns the received petition. */
    private JsonObject submit(Dialog popup, int sure, String name) throws Exception {
        // The count is taken before the tap, so the wait below only ends on a petition sent by
        // this click, which the server list holds as its last element.
        final int before = PetitionServer.petitions().size();
        popup.findViewById(sure).performClick();
        // Both conditions are needed: the petition may arrive before the chat line with the case
        // number is written.
        LooperWait.until(() -> PetitionServer.petitions().size() > before && lastMsg(activity).startsWith("您的信访件:"));
        List<JsonObject> all = PetitionServer.petitions();
        JsonObject petition = all.get(all.size() - 1);
        String no = petition.get("xfjbh").getAsString();
        // Exactly one stored file is expected, matching the single picture added in open().
        assertEquals(1, PetitionServer.filesOf(no).size());
        // The history store is opened under the package name, and index 0 must hold the newest
        // case number and name.
        ListDataSave history = new ListDataSave(RuntimeEnvironment.getApplication(), activity.getPackageName());
        assertEquals(no, history.getDataList("touSuListID").get(0));
        assertEquals(name, history.getDataList("touSuListName").get(0));
        assertEquals("您的信访件:" + no + "已提交，请耐心等待办理，也可以通过信访记录查看办理进度。", lastMsg(activity));
        assertTrue(!popup.isShowing());
        assertEquals(name, petition.get("xm").getAsString());
        // Fails if any captured log message contains the petitioner's name.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) assertFalse(log.tag, log.msg.contains(name));
        return petition;
    }

    /**
     * Reads each key as a string in the given order, so the result can be compared with one
     * expected list.
     */
    private static List<String> values(JsonObject o, String... keys) {
        String[] out = new String[keys.length];
        for (int i = 0; i < keys.length; i++) out[i] = o.get(keys[i]).getAsString();
        return Arrays.asList(out);
    }

    @Test
    public void q1SubmitsARequest() throws Exception {
        JsonObject p = submit(open(0, bean()), R.id.xpopup_q1_sure, "王五");
        // The expected "1", "0", "1" line up with the true, false and true values of
        // bool_sfyfhyjs, bool_fysfsl and bool_sfyygk in bean(). tsnr is expected to join the three
        // texts with line breaks.
        assertEquals(Arrays.asList("360102198001011234", "13900139000", "江西省南昌市西湖区", "退还押金", "押金未退", "合同已到期",
                "主要诉求:退还押金\n主要事实:押金未退\n主要理由:合同已到期", "1", "0", "1", "03"),
                values(p, "zjhm", "sjh", "wtsdmc", "zysq", "zyss", "zyly", "tsnr", "hasfhyjs", "hasfyysl", "gkbz", "xfxs"));
    }

    @Test
    public void q2SubmitsAnObjectionToADecision() throws Exception {
        YyxfBean bean = bean();
        bean.setCl_bt("拆迁补偿决定");
        bean.setCl_dw("某区征收办");
        JsonObject p = submit(open(1, bean), R.id.xpopup_q2_sure, "王五");
        assertEquals(Arrays.asList("对\"拆迁补偿决定\"不服，决定（处理）单位是\"某区征收办\"", "押金未退", "合同已到期"),
                values(p, "zysq", "zyss", "zyly"));
    }

    @Test
    public void q3SubmitsAReportedPerson() throws Exception {
        YyxfBean bean = bean();
        bean.setBfyr_xm("赵六");
        bean.setBfyr_dw("某局");
        bean.setBfyr_dz("某路3号");
        bean.setBfyr_jb("科级");
        bean.setBfyr_jbdm("5");
        bean.setBfyr_zw("科长");
        JsonObject p = submit(open(2, bean), R.id.xpopview_q3_sure, "王五");
        // bfyrhdw is expected to be the name and the unit joined by a space ("赵六 某局"), and bfyrjb
        // is expected to carry the jbdm code "5".
        assertEquals(Arrays.asList("赵六 某局", "5", "科级", "科长", "某路3号", "揭发控告", "04", "360102198001011234"),
                values(p, "bfyrhdw", "bfyrjb", "bfyrjbmc", "bfyrzw", "bfyrzzmc", "xfmdmc", "xfmddm", "zjhm"));
    }

    @Test
    public void q4SubmitsAReportedUnit() throws Exception {
        YyxfBean bean = bean();
        bean.setBfydwmc("某物业公司");
        JsonObject p = submit(open(3, bean), R.id.xpopview_q4_sure, "王五");
        assertEquals(Arrays.asList("某物业公司", "南昌市信访局", "揭发控告", "13900139000"),
                values(p, "bfyrhdw", "djjgmc", "xfmdmc", "sjh"));
    }

    @Test
    public void jianYiSubmitsASuggestion() throws Exception {
        // Starts from an empty bean rather than bean(), so only the name, address and the two
        // suggestion fields are set.
        YyxfBean bean = new YyxfBean();
        bean.setXm("孙七");
        bean.setXxzz("青山湖区北京东路5号");
        bean.setJyzt("增设公交线路");
        bean.setJynr("建议开通至新区的公交");
        JsonObject p = submit(open(4, bean), R.id.xpopview_jianyi_sure, "孙七");
        assertEquals(Arrays.asList("增设公交线路", "建议开通至新区的公交", "06", "网上建议", "青山湖区北京东路5号"),
                values(p, "tszt", "tsnr", "xfxs", "xfxsmc", "xxzz"));
    }

    @Test
    public void aDoubleTapKeepsEachCaseOnceInTheHistory() throws Exception {
        YyxfBean bean = bean();
        bean.setCl_bt("拆迁补偿决定");
        bean.setBfyr_xm("赵六");
        bean.setBfyr_dw("某局");
        bean.setBfyr_dz("某路3号");
        bean.setBfyr_jb("科级");
        bean.setBfyr_zw("科长");
        bean.setBfydwmc("某物业公司");
        bean.setJyzt("增设公交线路");
        bean.setJynr("建议开通至新区的公交");
        // Holds the confirm button ids in type order, so index type picks the button of the popup
        // that open(type, …) shows.
        int[] sure = {R.id.xpopup_q1_sure, R.id.xpopup_q2_sure, R.id.xpopview_q3_sure, R.id.xpopview_q4_sure, R.id.xpopview_jianyi_sure};
        ListDataSave history = new ListDataSave(RuntimeEnvironment.getApplication(), activity.getPackageName());
        for (int type = 0; type < sure.length; type++) {
            int saved = history.getDataList("touSuListID").size();
            Dialog popup = open(type, bean);
            popup.findViewById(sure[type]).performClick();
            popup.findViewById(sure[type]).performClick();
            // Waits for at least two new entries, then requires exactly two in both lists. For
            // example, with saved = 3 the wait ends at a size of 5 or more, and only 5 passes.
            LooperWait.until(() -> history.getDataList("touSuListID").size() >= saved + 2);
            assertEquals(saved + 2, history.getDataList("touSuListID").size());
            assertEquals(saved + 2, history.getDataList("touSuListName").size());
        }
    }

    @Test
    public void anEmptyRequestIsRefusedAndNothingIsSent() throws Exception {
        YyxfBean bean = bean();
        bean.setZysq(null);
        int before = PetitionServer.petitions().size();
        open(0, bean).findViewById(R.id.xpopup_q1_sure).performClick();
        assertEquals("主要诉求不能为空", ShadowToast.getTextOfLatestToast());
        // Gives any send that might still be running time to reach the server before the count is
        // compared.
        Thread.sleep(200);
        assertEquals(before, PetitionServer.petitions().size());
    }
}
