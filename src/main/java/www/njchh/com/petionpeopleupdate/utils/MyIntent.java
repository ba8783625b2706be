/*
 * Opens a local attachment in an external viewer. The file is wrapped in a FileProvider7 Uri,
 * typed by its extension and sent with ACTION_VIEW.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

import www.njchh.com.fileproviderlibrary.FileProvider7;

/**
 * 用系统中能查看该类型文件的应用打开附件
 */
public class MyIntent {

    public static void showFuJian(String dir, String name, Context context) {
        File file = new File(dir, name);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider7.getUriForFile(context, file), type == null ? "*/*" : type);
        // The read grant lets the viewer open the content Uri, and NEW_TASK lets a non-activity
        // context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该附件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
