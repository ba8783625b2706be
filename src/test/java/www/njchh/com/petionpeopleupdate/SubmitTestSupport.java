/*
 * Shared helpers for the Robolectric screen tests. They reach the popup window the application
 * shadow recorded last, search a view tree for a text, and write small PNG and QR pictures into
 * the cache directory. They also answer the picker the activity started for a result and read back
 * the stored submission history. The helpers keep no state of their own. popup() and tapInPopup
 * need a popup to have been shown already, and answerPicker needs the activity to have just
 * started an activity for a result.
 */
package www.njchh.com.petionpeopleupdate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import www.njchh.com.petionpeopleupdate.utils.ListDataSave;

/** What the screen tests share: waiting on the server, popups, texts, picked files. */
final class SubmitTestSupport {
    private SubmitTestSupport() {
    }

    /**
     * Robolectric records only the latest popup for the whole application, so once a second popup
     * opens the first can no longer be reached through here.
     */
    static PopupWindow popupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View popup() {
        return popupWindow().getContentView();
    }

    /** The text of a TextView of the activity, "" while it has none with that id. */
    static String text(Activity activity, int id) {
        TextView tv = activity.findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    /**
     * Depth-first search that checks the node before its children and the children in index order,
     * and returns the first TextView whose whole text equals the string, or null. Buttons are
     * TextViews, so a button with that label matches too. A leaf that does not match ends the loop
     * at once because the ViewGroup test fails.
     */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the open popup shows the entry, then taps it. */
    static void tapInPopup(String text) throws Exception {
        LooperWait.until(() -> findText(popup(), text) != null);
        // The entry is looked up again after the wait, because the wait's condition hands back
        // only a boolean and not the view it found.
        findText(popup(), text).performClick();
    }

    static void tapItem(AdapterView<?> list, int position) {
        // Passes null as the clicked view and uses the position as the row id as well. A click
        // handler that reads only the position and id works this way, but one that uses the view
        // argument gets null.
        list.performItemClick(null, position, position);
    }

    static File png(String name) throws IOException {
        // A 16 by 16 solid red bitmap is enough for a non-empty PNG. The file is named by the
        // caller, so png("a.png") called twice writes and returns the same path, and the
        // repeat-pick tests rely on that.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A QR picture of the text, as an album holds it (needs native graphics). */
    static File qrPicture(String text) throws Exception {
        // Encodes the text into a 240 by 240 module matrix and copies it pixel by pixel, black
        // where a bit is set and white elsewhere, so the saved picture carries the text as a QR
        // code. The file takes its name from the text.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 240; y++) qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), text + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picker the activity just started, as the picker would. */
    static void answerPicker(Activity activity, Intent result) {
        // Takes the next started-for-result intent, and the assertion fails the test if the
        // activity started none. The result is delivered as RESULT_OK against that same intent, so
        // the activity receives the request code it used.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    static Intent pictures(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getAbsolutePath());
        // The picker's reply lists absolute paths under "select_result", in the order the files
        // were given.
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    static List<Object> history(String key) {
        // Builds a new ListDataSave on the application context, with the package name as its
        // second argument, and returns its list under the key. The tests compare element 0 with
        // the submitted number or name.
        return new ListDataSave(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName()).getDataList(key);
    }
}
