package www.njchh.com.petionpeopleupdate;

import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import www.njchh.com.petionpeopleupdate.constants.MyConstants;

/** Each Robolectric test has its own external storage: mount it and point the app's folder and the FileProvider roots at it. */
final class ExternalStorage {
    static void useThisTests() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyConstants.FILE_PATH = Environment.getExternalStorageDirectory() + File.separator;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
