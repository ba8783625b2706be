/*
 * Fetches content from the URL given at construction. downloadXML returns a response body as one
 * string, and the two download methods stream a file into MyConstants.FILE_PATH plus
 * DOWNLOAD_DIR_NAME while reporting to the caller's Handler. Progress, completion and failure
 * travel as the Message.what codes DOWNLOADING, FILE_DOWNLOAD_FINISH and SERVER_EXCEPTION, with
 * the percentage in arg1. The calls block on network I/O, so they belong on a worker thread, with
 * the Handler delivering messages to its own looper.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import www.njchh.com.petionpeopleupdate.constants.MyConstants;

public class HttpDownload {
    private URL url = null;
    private String urlString = "";

    public HttpDownload(String url) {
        urlString = url;
    }

    /**
     * 下载xml解析
     */
    public String downloadXML(Handler handler) {
        // Lines are appended without their line breaks, so the result is the body with its
        // newlines removed; on failure the text read so far, often empty, is returned.
        StringBuffer sb = new StringBuffer();
        try {
            url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            BufferedReader bReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = null;
            while ((line = bReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (MalformedURLException e) {
            Message msg = handler.obtainMessage();
            msg.what = MyConstants.SERVER_EXCEPTION;
            handler.sendMessage(msg);
            e.printStackTrace();
        } catch (ConnectException e) {
            Message msg = handler.obtainMessage();
            msg.what = MyConstants.SERVER_EXCEPTION;
            handler.sendMessage(msg);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public void downloadFile(String fileName, Handler handler) {
        try {
            // When external storage is not mounted, nothing is downloaded and no message is sent.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 对地址中的文件名部分进行编码
                String paths[] = urlString.split("/");
                // Only the last path segment is URL-encoded, with a space as %20. For example,
                // ".../a b.apk" becomes ".../a%20b.apk".
                String urlFileName = paths[paths.length - 1];
                // The urlString field itself is rewritten, so the encoded URL stays on this
                // instance afterwards.
                urlString =urlString.replace(urlFileName,"");
                String encodedName = URLEncoder.encode(urlFileName, "UTF-8").replace("+", "%20");
                urlString += encodedName;
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                // Requesting the identity encoding asks the server not to compress the body, so
                // getContentLength describes the bytes that are actually read for the percentage.
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                // Connecting gives up after 10 seconds with an IOException, which is reported as
                // SERVER_EXCEPTION.
                urlConnection.setConnectTimeout(10000);
                urlConnection.connect();

                int fileSize = urlConnection.getContentLength();

                InputStream in = urlConnection.getInputStream();
                File fileDir = new File(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File file = new File(fileDir, fileName);
                file.createNewFile();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                int sum = 0;
                while ((len = in.read(buffer)) != -1) {
                    Message msg = handler.obtainMessage();
                    sum += len;
                    // Percentage of bytes received, computed in float: 512 of 2048 bytes gives 25.
                    // One message is sent per buffer read, and each read is up to 1024 bytes.
                    msg.arg1 = (int) (((float) sum / fileSize) * 100);
                    msg.what = MyConstants.DOWNLOADING;
                    handler.sendMessage(msg);
                    out.write(buffer, 0, len);
                }
                // After the loop len is always -1, so the finish message is sent once the stream
                // ends normally.
                if (len <= 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = MyConstants.FILE_DOWNLOAD_FINISH;
                    handler.sendMessage(msg);
                }
                out.flush();
                out.close();
                in.close();

            }
        } catch (IOException e) {
            Message msg = handler.obtainMessage();
            msg.what = MyConstants.SERVER_EXCEPTION;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    public void downloadFile_1(String fileName, Handler handler,String size) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.connect();
                // The total comes from the caller's size string rather than from the response; for
                // example, size 2048 with 1024 bytes read reports 50. Unlike downloadFile, this
                // method uses the URL unencoded and sets no connect timeout.
                int fileSize = Integer.parseInt(size);
                InputStream in = urlConnection.getInputStream();
                File fileDir = new File(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File file = new File(fileDir, fileName);
                file.createNewFile();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                int sum = 0;
                while ((len = in.read(buffer)) != -1) {
                    Message msg = handler.obtainMessage();
                    sum += len;
                    msg.arg1 = (int) (((float) sum / fileSize) * 100);
                    msg.what = MyConstants.DOWNLOADING;
                    handler.sendMessage(msg);
                    out.write(buffer, 0, len);
                }
                if (len <= 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = MyConstants.FILE_DOWNLOAD_FINISH;
                    handler.sendMessage(msg);
                }
                out.flush();
                out.close();
                in.close();

            }
        } catch (IOException e) {
            Message msg = handler.obtainMessage();
            msg.what = MyConstants.SERVER_EXCEPTION;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }


}
