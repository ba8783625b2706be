/*
 * Exercises the nearby-office screen against the local petition server, which the static block
 * starts once for the class. Each test calls open() first. open() injects a GPS fix, builds the
 * activity and waits on the looper until map markers or a toast appear. The test then checks the
 * list rows and map state, the navigation intent or toast, or that no search thread is left
 * running. The expected names and distances come from what the server returns for the given
 * position.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import petition.server.PetitionServer;

@RunWith(RobolectricTestRunner.class)
public class NearByDepActivityTest {
    static {
        // Started in a static initializer so the server is up before Robolectric builds any
        // activity. It runs once when the class loads.
        PetitionServer.start();
    }

    /**
     * Set by open(). list() and every test read it, so open() must run before them.
     */
    private NearByDepActivity activity;

    /** Sets the device's GPS fix, opens the screen and waits until the markers or a toast show up. */
    private BaiduMap open(double lat, double lng) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built so it can read the location as soon as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        // The fix is injected before setup(), so it is already available when the activity asks
        // for a location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        activity = Robolectric.buildActivity(NearByDepActivity.class).setup().get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.near_by_map_view)).getMap();
        // Waits for either outcome because a position with no office shows a toast and leaves the
        // overlays empty. Waiting on markers alone would never succeed in that case.
        LooperWait.until(() -> !map.getOverlays().isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        return map;
    }

    private ListView list() {
        ListView list = activity.findViewById(R.id.near_by_location);
        // Rows exist as ListView children only after layout. Measuring and laying out at 480x3000
        // gives enough height for getChildAt to reach all eight rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOfficesWithin10kmNearestFirstAndNavigatesWithBaiduMap() throws Exception {
        BaiduMap map = open(28.68, 115.86);
        ListView list = list();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.text_name));
            // Each row's overlay tag is its 1-based position (row 0 shows "1"), so the list
            // numbering follows the same nearest-first order.
            assertEquals((i + 1) + "", text(list.getChildAt(i), R.id.location_overlay_tag));
        }
        // Ordered by ascending distance from 28.68,115.86. The first is 0.64 km and the eighth
        // 9.95 km, both inside the 10 km named by the test.
        assertEquals(Arrays.asList("南昌市信访局", "红谷滩区信访局", "西湖区信访局", "东湖区信访局", "新建区信访局",
                "江西省信访局", "青云谱区信访局", "青山湖区信访局"), names);
        assertEquals("0.64公里", text(list.getChildAt(0), R.id.text_kilometre));
        assertEquals("9.95公里", text(list.getChildAt(7), R.id.text_kilometre));
        assertEquals(8, map.getOverlays().size());
        // The first marker sits at the nearest office, latitude 28.6855, the same point used as
        // the navigation destination below.
        assertEquals(28.6855, map.getOverlays().get(0).getPosition().latitude, 1e-9);

        // 点击列表项：地图移到该机构
        list.performItemClick(list.getChildAt(2), 2, 0);
        // Position 2 is the third row. Its office latitude 28.6562 becomes the map target, at zoom
        // 13.5.
        assertEquals(28.6562, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(13.5f, map.getMapStatus().zoom, 0);

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new ApplicationInfo();
        baidu.applicationInfo.packageName = baidu.packageName;
        // A package with this name counts as an installed navigation app.
        // navigateWithoutMapAppSaysSo leaves it out and gets the toast instead.
        shadowOf(activity.getPackageManager()).installPackage(baidu);
        list.getChildAt(0).findViewById(R.id.dao_hang_ll).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        String uri = started.getData().toString();
        // The origin is the simulated fix and the destination the nearest office in driving mode.
        // The origin name is not checked, so only the prefix and suffix are compared.
        assertTrue(uri, uri.startsWith("baidumap://map/direction?origin=latlng:28.68,115.86|name:"));
        assertTrue(uri, uri.endsWith("&destination=latlng:28.6855,115.8581|name:南昌市信访局&mode=driving"));
    }

    @Test
    public void navigateWithoutMapAppSaysSo() throws Exception {
        open(28.68, 115.86);
        list().getChildAt(1).findViewById(R.id.dao_hang_ll).performClick();
        // With no map app installed, tapping navigate starts nothing and only shows the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("您没有安装相关地图导航应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noOfficeNearbyShowsNotFound() throws Exception {
        // A position with no office in range yields a toast, an empty list and no markers.
        BaiduMap map = open(39.90, 116.40);
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getCount());
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void searchLeavesNoThreadRunning() throws Exception {
        open(28.68, 115.86);
        // Walks every live thread's stack after the search has finished. startsWith also matches
        // inner and anonymous classes such as NearByDepActivity$1, so any leftover background
        // search work fails the test.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The test thread itself is skipped; only other threads are checked.
            if (t == Thread.currentThread()) continue;
            for (StackTraceElement e : t.getStackTrace()) {
                assertTrue(t + " still runs " + e, !e.getClassName().startsWith(NearByDepActivity.class.getName()));
            }
        }
    }
}
