/*
 * Tests the chat-style request screen. Tapping a type in the header's RecyclerView starts a flow
 * of prompts in the chat list. Each answer is typed into the input and sent, and address steps are
 * answered through SfdView pickers whose popup walks province, city and district. The tests read
 * the last chat message, the dialogs shown, the picked attachments and the fields collected in
 * activity.yyxfBean. Each test builds a new activity, and PetitionServer is started once for the
 * class but not reset here.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.answerPicker;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.findText;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.pictures;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.png;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.popup;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.popupWindow;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.tapInPopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.adapter.MsgAdapter;
import www.njchh.com.petionpeopleupdate.bean.YyxfBean;
import www.njchh.com.petionpeopleupdate.dialog.MyRecognizerDialog;
import www.njchh.com.petionpeopleupdate.view.SfdView;

@RunWith(RobolectricTestRunner.class)
public class YytsActivityTest {
    static {
        PetitionServer.start();
    }

    private YytsActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(YytsActivity.class).setup().get();
    }

    /** The last chat message. */
    static String lastMsg(Activity activity) {
        ListView list = activity.findViewById(R.id.msg_list_view);
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter wrapping
        // MsgAdapter. The count of the wrapped adapter excludes those extra rows, so count minus
        // one is the last message.
        MsgAdapter adapter = (MsgAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return adapter.getItem(adapter.getCount() - 1).getContent();
    }

    /** Taps a request type in the list header. */
    private void start(int type) {
        RecyclerView types = activity.findViewById(R.id.yyxf_question_RecyclerView);
        // Measuring at exactly 480 px wide with unbounded height, then laying out at that size,
        // creates the view holders. findViewHolderForAdapterPosition returns only holders that
        // have been laid out.
        types.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        types.layout(0, 0, 480, types.getMeasuredHeight());
        // The type is an adapter position, and these tests use 0, 2 and 4.
        types.findViewHolderForAdapterPosition(type).itemView.findViewById(R.id.item_question_text).performClick();
    }

    private void answer(String text) {
        ((EditText) activity.findViewById(R.id.input_text)).setText(text);
        activity.findViewById(R.id.send).performClick();
    }

    /** Opens the picker's address popup and taps the names in turn. */
    private void open(SfdView view, String... names) throws InterruptedException {
        // Opens the popup from the view's area field. Before each tap it waits until the popup is
        // showing and holds that name. Called with no names, it only opens the popup.
        view.findViewById(R.id.sfdView__area).performClick();
        for (final String name : names) {
            LooperWait.until(() -> {
                return popupWindow() != null && popupWindow().isShowing() && findText(popup(), name) != null;
            });
            findText(popup(), name).performClick();
        }
    }

    /** Picks province, city and district in the picker's address popup, then confirms. */
    private void pick(SfdView view, String... names) throws InterruptedException {
        open(view, names);
        // After the last name the test waits for the popup to close before pressing the view's
        // sure button.
        LooperWait.until(() -> !popupWindow().isShowing());
        view.findViewById(R.id.sfdView_sure).performClick();
    }

    /** Starts a complaint and answers up to the picker of the place of residence. */
    private SfdView residencePicker() {
        start(0);
        answer("张三");
        answer("36010219900307123X");
        answer("13800138000");
        // Name, ID number and phone bring the flow to the residence picker held in szdView.
        return activity.szdView;
    }

    private static String place(SfdView view) {
        return ((TextView) view.findViewById(R.id.sfdView__area)).getText().toString();
    }

    @Test
    public void type1WalksThroughThePromptsAndOpensTheQ1Popup() throws Exception {
        start(0);
        answer("张三");
        answer("36010219900307123X");
        answer("13800138000");
        // The szdView pick fills the bean's residence fields, and the later sfdView pick fills its
        // sfd fields, as the bean checks below show.
        pick(activity.szdView, "江西省", "南昌市", "东湖区");
        answer("八一大道1号");
        pick(activity.sfdView, "江西省", "南昌市", "西湖区");
        answer("恢复供水");
        answer("小区停水三天");
        answer("影响生活");
        assertEquals("根据您刚刚反映的情况，我们需要再向您确认几个问题，点击按钮进行设置", lastMsg(activity));
        // Switches 2 and 5 are turned on, matching true in the second and fifth places of the
        // boolean check below.
        activity.checkView.switchButton_2.setChecked(true);
        activity.checkView.switchButton_5.setChecked(true);
        activity.checkView.sureButton.performClick();
        assertEquals("是否提交相关附件？", lastMsg(activity));

        String picture = SubmitTestSupport.png("scene.png").getPath();
        GridView grid = activity.fuJianView.findViewById(R.id.fujian_view_MyGridView);
        grid.performItemClick(null, 0, 0);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        // The picker is read with getNextStartedActivity and answered directly, with one picture
        // path.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture))));
        activity.fuJianView.findViewById(R.id.fujian_view_sure).performClick();

        YyxfBean bean = activity.yyxfBean;
        assertEquals(Arrays.asList("张三", "36010219900307123X", "13800138000", "江西省南昌市东湖区", "360102", "八一大道1号",
                "江西省南昌市西湖区", "360103", "恢复供水", "小区停水三天", "影响生活"),
                Arrays.asList(bean.getXm(), bean.getZjhm(), bean.getSjh(), bean.getZz(), bean.getZzdm(), bean.getXxzz(),
                        bean.getSfd(), bean.getSfddm(), bean.getZysq(), bean.getZyss(), bean.getZyly()));
        assertEquals(Arrays.asList(false, true, false, false, true), Arrays.asList(bean.getBool_sfyfhyjs(),
                bean.getBool_fysfsl(), bean.getBool_sfyjxxzfy(), bean.getBool_zcjgsfysl(), bean.getBool_sfyygk()));
        assertEquals(Arrays.asList(picture), bean.mSelectPath);

        // The latest dialog is the q1 popup, and it repeats the name, the sfd place, the zyss text
        // and the attachment.
        Dialog q1 = ShadowDialog.getLatestDialog();
        assertTrue(q1.isShowing());
        assertEquals("张三", ((TextView) q1.findViewById(R.id.xpopup_common_xm)).getText().toString());
        assertEquals("江西省南昌市西湖区", ((TextView) q1.findViewById(R.id.xpopup_q1_sfd)).getText().toString());
        assertEquals("小区停水三天", ((TextView) q1.findViewById(R.id.xpopup_q1_zyss)).getText().toString());
        // A single cell for the one picked picture.
        assertEquals(1, ((GridView) q1.findViewById(R.id.suggestion_attachment)).getAdapter().getCount());
    }

    @Test
    public void aNewFlowRemovesAnOpenLevelPicker() throws Exception {
        start(2);
        answer("张三");
        answer("36010219900307123X");
        answer("13800138000");
        pick(activity.szdView, "江西省", "南昌市", "东湖区");
        for (String text : new String[]{"八一大道1号", "李某", "某局", "某路2号"}) answer(text);
        assertEquals("请选择被反映人级别", lastMsg(activity));
        // Starting another flow while the level prompt is open must leave the chat list with no
        // footer view.
        start(4);
        assertEquals(0, ((ListView) activity.findViewById(R.id.msg_list_view)).getFooterViewsCount());
    }

    @Test
    public void pickingPicturesAgainTakesThePickersWholeSelection() throws Exception {
        start(4);
        // Four answers bring this type's flow to the attachment view used next.
        for (String text : new String[]{"李四", "八一大道1号", "增设公交线路", "建议增设夜间公交"}) answer(text);
        GridView grid = activity.fuJianView.findViewById(R.id.fujian_view_MyGridView);
        grid.performItemClick(null, 0, 0);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        answerPicker(activity, pictures(png("a.png")));
        grid.performItemClick(null, 0, 0);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        answerPicker(activity, pictures(png("a.png"), png("b.png"))); // the whole selection
        // Two paths: a.png appears once, so the second answer replaced the first selection.
        assertEquals(2, activity.fuJianView.mSelectPath.size());
    }

    @Test
    public void aProvinceRepickedAfterACityDropsThatCity() throws Exception {
        SfdView view = residencePicker();
        open(view, "江西省", "南昌市");
        LooperWait.until(() -> findText(popup(), "东湖区") != null);
        // Tapping the shown province again and choosing another one drops the earlier city, so
        // after confirming the place reads only the new province.
        tapInPopup("江西省");
        tapInPopup("湖南省");
        LooperWait.until(() -> findText(popup(), "长沙市") != null);
        popup().findViewById(R.id.select_address_confirm).performClick();
        assertEquals("湖南省", place(view));
    }

    @Test
    public void aCancelledPickLeavesThePlaceAndItsCodeAsTheyWere() throws Exception {
        SfdView view = residencePicker();
        open(view, "湖南省", "长沙市");
        LooperWait.until(() -> findText(popup(), "芙蓉区") != null);
        // Cancelling a half-done pick, then reopening and confirming without tapping anything,
        // must leave the place empty.
        popup().findViewById(R.id.select_address_cancle).performClick();
        open(view);
        popup().findViewById(R.id.select_address_confirm).performClick();
        assertEquals("", place(view));

        open(view, "江西省", "南昌市", "东湖区");
        // After a full pick, a second pick is abandoned with cancel. The bean must keep the first
        // place and its code after sure is pressed.
        open(view, "湖南省");
        LooperWait.until(() -> findText(popup(), "长沙市") != null);
        popup().findViewById(R.id.select_address_cancle).performClick();
        view.findViewById(R.id.sfdView_sure).performClick();
        assertEquals("江西省南昌市东湖区", activity.yyxfBean.getZz());
        assertEquals("360102", activity.yyxfBean.getZzdm());
    }

    @Test
    public void aMalformedIdNumberIsRefusedAndAskedAgain() {
        start(0);
        answer("张三");
        // A ten-digit ID number is refused with a toast and the same prompt is asked again. A
        // valid number then moves the flow on to the phone prompt.
        answer("3601021990");
        assertEquals("请核实身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入您的身份证号码", lastMsg(activity));
        answer("36010219900307123X");
        assertEquals("请输入您的手机号码", lastMsg(activity));
    }

    @Test
    public void aDictatedAnswerIsAppendedToTheInput() {
        start(4);
        ((EditText) activity.findViewById(R.id.input_text)).setText("李");
        // The speak button opens a MyRecognizerDialog. Text typed into its input through getA()
        // and confirmed is appended to what the input already held.
        activity.findViewById(R.id.yuyin_speak).performClick();
        MyRecognizerDialog dialog = (MyRecognizerDialog) ShadowDialog.getLatestDialog();
        dialog.getA().input.setText("四");
        dialog.getA().confirm.performClick();
        assertEquals("李四", ((EditText) activity.findViewById(R.id.input_text)).getText().toString());
    }
}
