/*
 * Checks the photo-complaint form. Before each test the server is reset and the screen opened with
 * name, ID number, phone and address filled. Tests attach pictures through the picker helpers in
 * SubmitTestSupport and submit, or submit with none. A successful submit finishes the activity.
 * The server then holds the petition fields and the uploaded files, and the local "touSuListID"
 * history begins with the new case number.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static www.njchh.com.petionpeopleupdate.SubmitTestSupport.*;

import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import petition.server.PetitionServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PztsActivityTest {
    static {
        PetitionServer.start();
    }

    private PztsActivity activity;

    @Before
    public void openScreen() {
        // Clearing earlier petitions makes petitions().get(0) the one sent by this test.
        PetitionServer.reset();
        activity = Robolectric.buildActivity(PztsActivity.class).setup().get();
        type(R.id.pzts_zsxm, "王五");
        type(R.id.pzts_sfzh, "36010219851231123X");
        type(R.id.pzts_sjhm, "13700137000");
        type(R.id.pzts_xxzz, "南昌市青山湖区民强路8号");
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void photoComplaintReachesServerWithAddressAndBothPictures() throws Exception {
        // Tapping grid item 0 opens the picker, and answerPicker delivers the chosen files as its
        // result.
        tapItem((AdapterView<?>) activity.findViewById(R.id.pzts_attachment), 0);
        answerPicker(activity, pictures(png("road.png"), png("drain.png")));

        activity.findViewById(R.id.pzts_submit).performClick();
        LooperWait.until(activity::isFinishing);

        JsonObject p = PetitionServer.petitions().get(0);
        // The number the server assigned keys the uploaded files and must head the local complaint
        // history.
        String no = p.get("xfjbh").getAsString();
        assertEquals("王五", p.get("xm").getAsString());
        assertEquals("36010219851231123X", p.get("zjhm").getAsString());
        assertEquals("13700137000", p.get("sjh").getAsString());
        assertEquals("南昌市青山湖区民强路8号", p.get("xxzz").getAsString());
        assertEquals("131", p.get("xfxs").getAsString());
        List<File> files = PetitionServer.filesOf(no);
        assertEquals(2, files.size());
        // Each stored file starts with 0x89, the first byte of the PNG signature, so the pictures
        // arrive as PNG data.
        for (File f : files) assertEquals((byte) 0x89, Files.readAllBytes(f.toPath())[0]);
        assertEquals(no, history("touSuListID").get(0));
    }

    @Test
    public void picturesPickedAgainAreAttachedOnce() throws Exception {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.pzts_attachment);
        tapItem(grid, 0);
        answerPicker(activity, pictures(png("road.png")));
        // the picker comes back with the whole selection, the earlier picture included
        tapItem(grid, 0);
        answerPicker(activity, pictures(png("road.png"), png("drain.png")));
        // The second answer repeats road.png. Adding it twice would make the count one higher.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void noPictureIsRefusedAndNothingSent() throws Exception {
        activity.findViewById(R.id.pzts_submit).performClick();
        LooperWait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());
        // The check runs before any request, so the server receives no petition.
        assertTrue(PetitionServer.petitions().isEmpty());
    }
}
