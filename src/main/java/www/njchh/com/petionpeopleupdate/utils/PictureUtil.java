/*
 * Turns an image file into upload-ready bytes: getSmallBitmap decodes it downscaled, compress
 * re-encodes it, and the public methods either Base64-encode the result or write it to a file.
 * Decoding runs twice, first reading only the image bounds to pick a power-of-two sample size.
 * bitmapToString falls back to encoding the raw file when decoding gives no bitmap.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩与 Base64 编码（附件上传用）
 */
public class PictureUtil {
    // 压缩后图片的最长边
    private static final int MAX_SIDE = 1280;

    /**
     * 按比例缩小读入图片，避免大图占满内存
     */
    private static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(filePath, options);
        // Doubles the sample until the longest side fits in 1280: a 4000x3000 photo tries 4000,
        // then 2000, then 1000, ending with sample 4 and a decode of about 1000x750. If the bounds
        // pass found no size, the sample stays at 1.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        // Must be reset, or the second decode would again read only the bounds and return no
        // bitmap.
        options.inJustDecodeBounds = false;
        return decode(filePath, options);
    }

    private static Bitmap decode(String filePath, BitmapFactory.Options options) {
        try {
            InputStream in = new FileInputStream(filePath);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] compress(String filePath) {
        Bitmap bitmap = getSmallBitmap(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // png 保持无损，其余压成 jpg
        boolean png = filePath.toLowerCase().endsWith(".png");
        // The quality of 80 applies to JPEG; PNG output ignores it.
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * 压缩图片并转成 Base64 字符串；不是可读的图片时按原文件编码
     */
    public static String bitmapToString(String filePath) {
        byte[] bytes = compress(filePath);
        // NO_WRAP keeps the string on one line; when the raw read also fails, the result is an
        // empty string.
        return bytes == null ? encodeBase64File(filePath) : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 文件原样转成 Base64 字符串；读不到时返回 ""
     */
    public static String encodeBase64File(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 压缩图片并存为 dir/name，返回该文件；失败时返回 null
     */
    public static File bitmapToFile(String filePath, String dir, String name) {
        byte[] bytes = compress(filePath);
        if (bytes == null) {
            return null;
        }
        // Writes over any existing dir/name; if dir does not exist, opening the stream fails and
        // the method returns null.
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
