/*
 * Covers the complaint screen at a fixed 360 by 720 dp size with native graphics. Setup resets the
 * server, seeds a "pishAlias" preference, opens the screen and waits until its startup loading
 * dialog is no longer showing. The main test fills the tree pickers, text fields and attachments,
 * requests an SMS code from PetitionServer and submits. It then checks the stored petition, its
 * files, the saved history and the alias recorded for the petition number. The other tests cover
 * refusals that leave the server empty, re-picked pictures, and the code button's countdown
 * helper.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.utils.CountDownButtonHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class XinFangComplainActivityTest {
    static {
        PetitionServer.start();
    }

    private XinFangComplainActivity activity;

    @Before
    public void openScreen() throws Exception {
        PetitionServer.reset();
        // The alias is written with commit() before the activity is built, and the first test
        // expects the server to hold this alias for the new petition.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("pishAlias", "device_alias_1").commit();
        activity = Robolectric.buildActivity(XinFangComplainActivity.class).setup().get();
        // 打开时加载证件类型、内容分类、省份
        LooperWait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the field's popup and taps a row of its tree list by position, so these fields always
     * take the row at that index rather than a named entry.
     */
    private void pickFromList(int id, int position) {
        activity.findViewById(id).performClick();
        tapItem((ListView) popup().findViewById(R.id.upPopWindow_treeList), position);
    }

    @Test
    public void complaintReachesServerWithPickedFieldsAndAttachments() throws Exception {
        pickFromList(R.id.xinfang_complain_lei_xing, 0);
        // The residence, the question area and the category are three separate pickers. Each
        // level's entry is tapped only once it has appeared.
        activity.findViewById(R.id.xinfang_complain_address).performClick();
        tapInPopup("江西省");
        tapInPopup("南昌市");
        tapInPopup("东湖区");
        activity.findViewById(R.id.xinfang_complain_question_area).performClick();
        tapInPopup("江西省");
        tapInPopup("南昌市");
        tapInPopup("西湖区");
        activity.findViewById(R.id.xinfang_complain_category).performClick();
        tapInPopup("城乡建设");
        tapInPopup("房屋征收");
        tapInPopup("征收补偿");
        pickFromList(R.id.xinfang_complain_purpose, 0);
        pickFromList(R.id.xinfang_complain_public, 0);
        // The address field joins the three names with nothing between them, while the category
        // field joins them with underscores.
        assertEquals("江西省南昌市东湖区", text(R.id.xinfang_complain_address));
        assertEquals("城乡建设_房屋征收_征收补偿", text(R.id.xinfang_complain_category));

        // The name is typed with a space, and the server must receive it without the space.
        type(R.id.xinfang_complain_name, "张 三");
        type(R.id.xinfang_complain_telephone, "13800138000");
        type(R.id.xinfang_complain_ID_num, "360102199001011234");
        type(R.id.xinfang_complain_detail_address, "八一大道100号");
        type(R.id.xinfang_complain_e_mail, "zs@example.com");
        type(R.id.xinfang_complain_title, "拆迁补偿未到位");
        type(R.id.xinfang_complain_content, "房屋已拆除半年，补偿款仍未发放。");

        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.xinfang_complain_attachment);
        tapItem(grid, 0);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        answerPicker(activity, pictures(png("photo.png")));
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(doc.toPath(), "补偿协议".getBytes(StandardCharsets.UTF_8));
        tapItem(grid, 0);
        popup().findViewById(R.id.item_popupwindows_Files).performClick();
        answerPicker(activity, new Intent().setData(Uri.fromFile(doc)));
        // Three cells: the add cell, the photo and the document.
        assertEquals(3, grid.getAdapter().getCount());
        // The code is requested after the phone number is typed, so it is issued for that number.
        typeSmsCode("13800138000");

        // a quick second tap is refused and leaves no loading dialog behind
        activity.findViewById(R.id.xinfang_complain_submit).performClick();
        // The second tap, made right after the first, must be refused with the toast. Once the
        // activity finishes, no dialog may still be showing.
        activity.findViewById(R.id.xinfang_complain_submit).performClick();
        assertEquals("不要重复点击", ShadowToast.getTextOfLatestToast());
        LooperWait.until(activity::isFinishing);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());

        // Exactly one petition, so the refused tap sent nothing.
        assertEquals(1, PetitionServer.petitions().size());
        JsonObject p = PetitionServer.petitions().get(0);
        String no = p.get("xfjbh").getAsString();
        assertEquals("张三", p.get("xm").getAsString());
        assertEquals("1", p.get("zjlx").getAsString());
        assertEquals("江西省南昌市东湖区", p.get("zz").getAsString());
        // Each picked place and the category arrive both as shown names and as the codes listed in
        // these asserts.
        assertEquals("360102", p.get("zzdm").getAsString());
        assertEquals("江西省南昌市西湖区", p.get("wtsdmc").getAsString());
        assertEquals("360103", p.get("wtsddm").getAsString());
        assertEquals("030101", p.get("nrfldm").getAsString());
        assertEquals("03", p.get("xfmddm").getAsString());
        assertEquals("1", p.get("gkbz").getAsString());
        assertEquals("拆迁补偿未到位", p.get("tszt").getAsString());
        List<File> files = PetitionServer.filesOf(no);
        assertEquals(2, files.size());
        // 0x89 is the first byte of the PNG signature. The photo is therefore stored first and the
        // document second, in the order they were attached.
        assertEquals((byte) 0x89, Files.readAllBytes(files.get(0).toPath())[0]);
        assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(files.get(1).toPath()));
        // Both saved history lists start with this petition, by number and by name.
        assertEquals(no, history("touSuListID").get(0));
        assertEquals("张三", history("touSuListName").get(0));
        // The server has recorded the alias seeded in setup under this petition number.
        assertEquals("device_alias_1", PetitionServer.aliasOf(no));
    }

    /** Asks for the SMS code and types the one the phone received. */
    private void typeSmsCode(String phone) throws Exception {
        activity.findViewById(R.id.xinfang_complain_get_code).performClick();
        LooperWait.until(() -> "验证码稍后以短信形式发送至您手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The code is taken from PetitionServer.smsCode for the phone, only after the sent toast
        // has appeared.
        type(R.id.xinfang_complain_yanzhengma, PetitionServer.smsCode(phone));
    }

    @Test
    public void wrongSmsCodeOrChangedPhoneIsRefusedAndNothingSent() throws Exception {
        type(R.id.xinfang_complain_name, "张三");
        type(R.id.xinfang_complain_telephone, "13800138000");
        typeSmsCode("13800138000");
        // Changing the phone after the code was issued must get the same refusal as a wrong code.
        type(R.id.xinfang_complain_telephone, "13900139000");
        activity.findViewById(R.id.xinfang_complain_submit).performClick();
        assertEquals("请输入手机收到的短信验证码", ShadowToast.getTextOfLatestToast());

        type(R.id.xinfang_complain_telephone, "13800138000");
        // A made-up code for the original phone must also be refused.
        type(R.id.xinfang_complain_yanzhengma, "000000");
        activity.findViewById(R.id.xinfang_complain_submit).performClick();
        assertEquals("请输入手机收到的短信验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(PetitionServer.petitions().isEmpty());
    }

    @Test
    public void picturesPickedAgainAreAttachedOnce() throws Exception {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.xinfang_complain_attachment);
        tapItem(grid, 0);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        answerPicker(activity, pictures(png("photo.png")));
        // the picker comes back with the whole selection, the earlier picture included
        tapItem(grid, 0);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        answerPicker(activity, pictures(png("photo.png"), png("photo2.png")));
        // Both answers point at the same photo.png path, so three cells means the add cell plus
        // photo.png attached once and photo2.png.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void emptyNameIsRefusedAndNothingSent() throws Exception {
        type(R.id.xinfang_complain_telephone, "13800138000");
        activity.findViewById(R.id.xinfang_complain_submit).performClick();
        // Runs whatever the click posted to the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(PetitionServer.petitions().isEmpty());
    }

    @Test
    public void aCancelledCountdownStopsAndFinishesOnce() {
        Button button = activity.findViewById(R.id.xinfang_complain_get_code);
        // The helper is attached to the real code button with 120 and 1 as its counts, then
        // started and cancelled at once.
        CountDownButtonHelper helper = new CountDownButtonHelper(button, "重新获取", "", 120, 1);
        int[] finished = {0};
        helper.setOnFinishListener(() -> finished[0]++);
        helper.start();
        helper.cancle();
        // Five seconds later the button already shows the retry text. After a further 120 seconds
        // the finish listener must have run exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("重新获取", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(1, finished[0]);
    }
}
