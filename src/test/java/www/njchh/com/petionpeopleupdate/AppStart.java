/*
 * Robolectric test that launches each launcher activity of the app against the test server, lets
 * the main looper run until idle, prints the visible texts of the window and saves a PNG of it.
 * print walks the view tree depth first, so texts appear in layout order.
 */
package www.njchh.com.petionpeopleupdate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import petition.server.PetitionServer;

/**
 * Starts the app as a launcher would, with the server stand-in running: each MAIN/LAUNCHER activity
 * from the manifest in turn (the home screen, then the hybrid page). Prints each screen's visible
 * texts and writes target/app-start-<ActivityName>.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static {
        // The static block starts the server once when the class loads, before any test runs, and
        // prints its address.
        System.out.println("server stand-in at " + PetitionServer.start());
    }

    @Test
    public void start() throws Exception {
        // Limiting the query to the app's package keeps launcher activities of other installed
        // packages out.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo launcher : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // The manifest name is loaded by reflection, and asSubclass fails at once if it is not
            // an Activity.
            Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            // setup drives create, start, resume and the rest of the visible lifecycle.
            Activity activity = Robolectric.buildActivity(type, main).setup().get();
            // Runs work the activity posted to the main thread, so the screenshot shows its
            // settled state.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("started " + type.getName());
            View decor = activity.getWindow().getDecorView();
            print(decor);
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/app-start-" + type.getSimpleName() + ".png");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screen written to " + out.getAbsolutePath());
        }
    }

    private static void print(View view) {
        // A hidden view's children are skipped along with it.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
