/*
 * Returns a Uri for a file that another app can open. From API 24 it is a FileProvider content Uri
 * under the authority made of the package name plus ".android7.fileprovider"; on earlier versions
 * it is a plain file Uri.
 */
package www.njchh.com.fileproviderlibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件 Uri：Android 7.0 起用 FileProvider 的 content Uri，之前用 file Uri
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
