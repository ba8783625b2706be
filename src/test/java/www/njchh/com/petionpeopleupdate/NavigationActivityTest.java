/*
 * Robolectric tests of the home screen: its tiles, the update check against the test server, apk
 * download and install, the offer to remove an older package, and row positions in the navigation
 * list adapter. Update tests grant the needed permissions, use per-test external storage and wait
 * on the main looper for the dialog and the install intent. The After method restores the server's
 * offered version and apk name between tests.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import petition.server.PetitionServer;
import www.njchh.com.petionpeopleupdate.adapter.NavigationListItemAdapter;
import www.njchh.com.petionpeopleupdate.bean.LawListBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.utils.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    static {
        PetitionServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void offerDefaultVersion() {
        // Version 2 is the default offer: newer than the installed app, which the same-version
        // test's offer of 1 does not exceed.
        PetitionServer.setOfferedVersion(2);
        PetitionServer.setApkName(null);
    }

    @Test
    public void homeShowsItsTilesAndOpensThem() {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        for (int id : new int[]{R.id.navigation_complaint, R.id.navigation_query, R.id.navigation_history, R.id.navigation_law,
                R.id.navigation_suggestion, R.id.navigation_help, R.id.navigation_pzts, R.id.navigation_yyts}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // Two other entries must be GONE, not just invisible.
        assertEquals(View.GONE, home.findViewById(R.id.navigation_right).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.navigation_near_by).getVisibility());

        int[] tiles = {R.id.navigation_complaint, R.id.navigation_help, R.id.navigation_pzts, R.id.navigation_yyts};
        Class<?>[] screens = {XinFangComplainActivity.class, MainXfznActivity.class, PztsActivity.class, YytsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes each intent it returns, so every click is checked
            // against its own start.
            assertEquals(new ComponentName(home, screens[i]), shadowOf(home).getNextStartedActivity().getComponent());
        }
    }

    private NavigationActivity startWithUpdatePermissions() {
        // Granting these up front lets the activity get past its permission requests and run the
        // update check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Allows the install step, which needs the right to request package installs.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Each test gets fresh external storage, so the app's folder has to be pointed at it
        // again.
        ExternalStorage.useThisTests();
        final NavigationActivity home = startWithUpdatePermissions();
        // The update message brings up this dialog once the check finds version 2 newer.
        LooperWait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.btn_comfirm).performClick();

        Intent[] started = new Intent[1];
        LooperWait.until(() -> (started[0] = started(home, Intent.ACTION_VIEW)) != null);
        Intent install = started[0];
        // The installer intent carries the apk MIME type and a content URI rather than a file
        // path.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        File apk = new File(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME, PetitionServer.apkName());
        byte[] served;
        // The same apk is fetched from the server by replacing version.xml in the update URL with
        // the apk name.
        try (InputStream in = new URL(MyConstants.UPDATE_URL.replace("version.xml", PetitionServer.apkName())).openStream()) {
            served = readAll(in);
        }
        // The test waits for the file to reach the served length before comparing bytes.
        LooperWait.until(() -> apk.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void anApkNameWithASpaceIsDownloaded() throws Exception {
        // A name with spaces checks that the download saves the file under the exact name.
        PetitionServer.setApkName("mass nanchang v2.apk");
        ExternalStorage.useThisTests();
        NavigationActivity home = startWithUpdatePermissions();
        LooperWait.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        LooperWait.until(() -> started(home, Intent.ACTION_VIEW) != null);
        assertTrue(new File(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME, "mass nanchang v2.apk").length() > 0);
    }

    @Test
    public void aRowBelowARemovedLawReportsItsNewPosition() {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Two laws are parsed from JSON with only the title field filled.
        List<LawListBean> laws = new Gson().fromJson("[{\"zcfgmc\":\"信访工作条例\"},{\"zcfgmc\":\"江西省信访条例\"}]",
                new TypeToken<List<LawListBean>>() {}.getType());
        NavigationListItemAdapter adapter = new NavigationListItemAdapter(home, laws);
        int[] tapped = {-1};
        adapter.setOnItemClickListener((view, position) -> tapped[0] = position);
        RecyclerView rv = new RecyclerView(home);
        rv.setLayoutManager(new LinearLayoutManager(home));
        rv.setAdapter(adapter);
        layout(rv);
        // After removeItme(0), the former second row is at adapter position 0, and its click must
        // report 0, not its old 1.
        adapter.removeItme(0);
        layout(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, tapped[0]);
    }

    /**
     * The RecyclerView is never attached to a window, so measure and layout are run by hand to
     * create its rows.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        // Offering 1 means the server version is not newer than the installed one.
        PetitionServer.setOfferedVersion(1);
        NavigationActivity home = startWithUpdatePermissions();
        // The private update thread is read by reflection so the test can wait for it to finish.
        java.lang.reflect.Field check = NavigationActivity.class.getDeclaredField("mUpdateManager");
        check.setAccessible(true);
        Thread updateCheck = (Thread) check.get(home);
        // Joining first lets the update field settle before isUpdate is read.
        updateCheck.join(10000);
        // Runs any message the thread posted before checking for a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!updateCheck.isAlive() && !((UpdateManager) updateCheck).isUpdate());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void oldPackageIsOfferedForUninstall() {
        NavigationActivity without = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Without the old package installed, no uninstall intent is started.
        assertNull(started(without, Intent.ACTION_DELETE));

        PackageInfo old = new PackageInfo();
        old.packageName = "com.njchh.www.yangguangxinfang.jiangxi";
        // Registering that package makes the next home screen ask to delete it through a package:
        // URI.
        shadowOf(app.getPackageManager()).installPackage(old);
        NavigationActivity with = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals("package:com.njchh.www.yangguangxinfang.jiangxi", started(with, Intent.ACTION_DELETE).getDataString());
    }

    /** The first activity started with this action, past the permission requests. */
    private static Intent started(NavigationActivity home, String action) {
        // Drains intents in start order and discards ones with other actions; returns null once
        // the queue is empty.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
