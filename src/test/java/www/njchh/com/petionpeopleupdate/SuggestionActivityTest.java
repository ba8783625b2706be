/*
 * Drives the suggestion screen end to end against the local PetitionServer. Each test opens the
 * activity with the name, title and content already typed in. The tests attach files through the
 * attachment grid's popup and the picker, or submit with bad input, then check what the server
 * recorded, the toast shown, or the grid's size. The server is started once when the class loads
 * and reset before each test, so petitions() holds only the current test's submissions.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.*;

import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import petition.server.PetitionServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {
    static {
        PetitionServer.start();
    }

    private SuggestionActivity activity;

    @Before
    public void openScreen() {
        // The reset happens before the activity is built, so no submission from an earlier test
        // can be read as this one's.
        PetitionServer.reset();
        activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // The name is typed with a space in it, and the first test expects the server to receive
        // it without the space.
        type(R.id.suggestion_name, "李 四");
        type(R.id.suggestion_title, "增设公交线路");
        type(R.id.suggestion_content, "建议在红谷滩新区增设一条夜间公交线路。");
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void suggestionReachesServerWithAttachment() throws Exception {
        type(R.id.suggestion_telephone, "13900139000");
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        Files.write(doc.toPath(), "线路图".getBytes(StandardCharsets.UTF_8));
        // Position 0 of the attachment grid opens the popup that offers photos or files. The files
        // entry starts a picker, which is answered with a file URI pointing at the text document.
        tapItem((AdapterView<?>) activity.findViewById(R.id.suggestion_attachment), 0);
        popup().findViewById(R.id.item_popupwindows_Files).performClick();
        answerPicker(activity, new Intent().setData(Uri.fromFile(doc)));

        activity.findViewById(R.id.suggestion_submit).performClick();
        // The server's record is read only after the activity has finished.
        LooperWait.until(activity::isFinishing);

        JsonObject p = PetitionServer.petitions().get(0);
        String no = p.get("xfjbh").getAsString();
        assertEquals("李四", p.get("xm").getAsString());
        assertEquals("增设公交线路", p.get("tszt").getAsString());
        assertEquals("建议在红谷滩新区增设一条夜间公交线路。", p.get("tsnr").getAsString());
        assertEquals("06", p.get("xfxs").getAsString());
        assertEquals("南昌市信访局", p.get("djjgmc").getAsString());
        assertEquals("127.0.0.1", p.get("ip").getAsString()); // the public-IP lookup's answer
        // The stored attachment for this submission number must match the picked file byte for
        // byte, and the same number must head the stored "touSuListID" history.
        assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(PetitionServer.filesOf(no).get(0).toPath()));
        assertEquals(no, history("touSuListID").get(0));
    }

    @Test
    public void pickingPicturesAgainTakesThePickersWholeSelection() throws Exception {
        AdapterView<?> grid = activity.findViewById(R.id.suggestion_attachment);
        tapItem(grid, 0);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        answerPicker(activity, pictures(png("a.png"), png("b.png")));
        tapItem(grid, 0);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        // the picker hands back the whole selection: a.png unticked, b.png kept, c.png added
        answerPicker(activity, pictures(png("b.png"), png("c.png")));
        // A count of three means the second answer replaced the first selection. If it had been
        // added to the first, the grid would hold more cells.
        assertEquals(3, grid.getAdapter().getCount()); // the add cell and two pictures
    }

    @Test
    public void malformedEmailIsRefusedAndNothingSent() throws Exception {
        type(R.id.suggestion_e_mail, "lisi.example.com");
        activity.findViewById(R.id.suggestion_submit).performClick();
        // The test waits for any toast rather than a fixed delay, then checks that the toast is
        // the e-mail message and that the server received nothing.
        LooperWait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写正确的联系邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(PetitionServer.petitions().isEmpty());
    }
}
