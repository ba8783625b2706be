/*
 * Runs on its own thread to check for a newer release: it downloads the version file, puts each
 * child of the root element into a map, compares the version entry with the installed versionCode
 * and posts name and url to the handler. The comparison result is kept in a field that callers
 * read through isUpdate.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;

import www.njchh.com.petionpeopleupdate.constants.MyConstants;

/**
 * 版本检查：下载版本文件（version、name、url 三项），与已安装版本比较，
 * 以 what=3 把新 apk 的 name 和 url 交给调用方
 */
public class UpdateManager extends Thread {
    private Handler mHandler;
    private Context mContext;
    private boolean update;

    public UpdateManager(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    /**
     * 服务器上的版本是否比已安装的新
     */
    public boolean isUpdate() {
        return update;
    }

    @Override
    public void run() {
        String xml = new HttpDownload(MyConstants.UPDATE_URL).downloadXML(mHandler);
        HashMap<String, String> info = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Depth 2 picks the root's direct children, so a child named version holding 3 is
                // stored as version mapped to the trimmed text 3.
                if (type == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    info.put(parser.getName(), parser.nextText().trim());
                }
            }
            int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            update = Integer.parseInt(info.get("version")) > versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (info.get("name") == null || info.get("url") == null) {
            return;
        }
        // The message is sent whenever name and url exist, whether or not the version is newer, so
        // the receiver decides by isUpdate.
        Message msg = mHandler.obtainMessage(MyConstants.XML_DOWNLOAD_FINISH);
        Bundle bundle = new Bundle();
        bundle.putString("name", info.get("name"));
        bundle.putString("url", info.get("url"));
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}
