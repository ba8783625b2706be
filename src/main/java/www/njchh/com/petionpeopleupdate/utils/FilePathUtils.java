/*
 * Turns a Uri returned by a picker into a readable local path. getImageOrFileAbsolutePath tries
 * the cheap routes first and falls back to copying the content. query reads a single column from
 * the content resolver, and copyToCache uses it again for the display name before streaming the
 * content into the app cache directory.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选择器返回的 Uri 转成可读的文件路径
 */
public class FilePathUtils {

    /**
     * file:// 直接取路径；外部存储文档按 primary:相对路径 拼出；其余 content:// 先查 _data 列，
     * 查不到时把内容复制到缓存目录（保留原文件名）再返回该路径；都不行返回 null
     */
    public static String getImageOrFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Document ids look like "primary:Download/x.pdf", which becomes the external storage
            // root plus "/Download/x.pdf". The limit of 2 keeps any later colons inside the
            // relative path, and the length check rejects ids without a colon. Non-primary volumes
            // fall through to the content lookup.
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("primary".equalsIgnoreCase(split[0]) && split.length == 2) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        // Any other scheme, such as http, cannot be resolved and gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // The _data column may be missing, or it may name a file the app cannot read, so that path
        // is used only when canRead confirms access.
        String path = query(context, uri, MediaStore.MediaColumns.DATA);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String query(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            // getColumnIndex returns -1 when the provider lacks the column. That case returns null
            // instead of calling getString.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(column) >= 0) {
                return cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (Exception e) {
            // Provider errors, such as a SecurityException, are logged and treated as no result.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = query(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // getName keeps only the last segment, so a name like "a/b.pdf" is written as b.pdf in the
        // cache directory. An existing file with that name is overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
