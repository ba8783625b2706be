/*
 * Static helpers that use files under MyConstants.DOWNLOAD_DIR_NAME as a line store. appendFile
 * adds one string per line, creating the directory and file on first use, and readFile returns
 * those lines. The create and exists helpers support both methods, and deleteFile removes a file
 * from the same directory. Paths here resolve against DOWNLOAD_DIR_NAME alone, without the
 * FILE_PATH prefix that HttpDownload adds.
 */
package www.njchh.com.petionpeopleupdate.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import www.njchh.com.petionpeopleupdate.constants.MyConstants;

/**
 * 文件存储
 */

public class MyFile {
    /**
     * 创建SD卡目录
     */
    public static File createSDDir(String dir) {
        File dirFile = new File(dir);
        if (!isDirExit(dir)) {
            // mkdirs also creates any missing parent directories; the File is returned whether or
            // not creation succeeded.
            dirFile.mkdirs();
        }
        return dirFile;
    }

    /**
     * 创建SD卡文件
     */
    public static File createSDFile(String dir, String filePath) throws IOException{
        if (!isDirExit(dir)) {
            createSDDir(dir);
        }
        File file = new File(dir, filePath);
        // createNewFile leaves an existing file untouched, so calling this on an existing name
        // returns that file with its contents intact.
        file.createNewFile();
        return file;
    }

    /**
     * 判断目录是否存在
     */
    public static boolean isDirExit(String dirName) {
        return new File(dirName).exists();
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExit(String dirName, String fileName) {
        return new File(dirName, fileName).exists();
    }

    /**
     * 删除已下载的文件
     */
    public static boolean deleteFile(String fileName) {
        // Returns true only when the file existed and was deleted; a missing file gives false.
        File file = new File(MyConstants.DOWNLOAD_DIR_NAME, fileName);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static void appendFile(String fileName, String json) throws IOException{
        // The first write has no separator, and later writes are prefixed with \r\n, so appending
        // a then b leaves a\r\nb and readFile returns [a, b].
        if (!isFileExit(MyConstants.DOWNLOAD_DIR_NAME, fileName)) {
            File file = MyFile.createSDFile(MyConstants.DOWNLOAD_DIR_NAME, fileName);
            // Errors in either branch propagate as IOException; the append branch also prints
            // them.
            FileOutputStream fos = new FileOutputStream(file);
            byte[] bytes = json.getBytes("UTF-8");
            fos.write(bytes);
            fos.close();
        } else {
            BufferedWriter writer = null;
            try {
                File file = new File(MyConstants.DOWNLOAD_DIR_NAME, fileName);
                // Opening the stream with true appends instead of truncating, and the text is
                // encoded as UTF-8 to match readFile.
                writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file, true), "UTF-8"));
                json = "\r\n" + json;
                writer.write(json);
                writer.flush();
            } catch(Exception e) {
                e.printStackTrace();
                // Rethrowing the caught Exception compiles under the IOException clause because
                // Java rethrows precisely the checked types that the try block can throw.
                throw e;
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file does not exist or cannot be opened, and an empty list for an
     * empty file. readLine strips the "\r\n" separators.
     */
    public static List<String> readFile(String fileName) throws UnsupportedEncodingException{
        List<String> lines = new ArrayList<>();
        if (!isFileExit(MyConstants.DOWNLOAD_DIR_NAME, fileName)) {
            return null;
        }
        File file = new File(MyConstants.DOWNLOAD_DIR_NAME, fileName);
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        String line = null;
        try {
            while((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            // A read error stops the loop, and the lines read before it are still returned.
            e.printStackTrace();
        }
        try {
            reader.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
