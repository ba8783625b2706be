/*
 * Handles JPush custom messages. Each message is appended to four parallel lists kept through
 * ListDataSave, and a broadcast asks the home screen to raise its unread badge. A notification is
 * then posted that opens PushDetailActivity when tapped. The lists share one index per message, so
 * all four are read, extended and saved together to keep their lengths equal.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import www.njchh.com.petionpeopleupdate.utils.ListDataSave;

/**
 * 极光推送自定义消息接收者：标题为信访件编号，内容为消息。
 * 消息存入四个推送列表（未读），通知首页角标加一，并发出通知，点击打开推送详情。
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "push";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other JPush actions, such as registration or notification clicks, return here without
        // touching the lists.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String id = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        String content = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);

        // 四个列表同一下标对应同一条消息；删除按时间查找，时间加序号保证唯一
        ListDataSave dataSave = new ListDataSave(context, context.getPackageName());
        List<String> contents = dataSave.getDataList("pushListContent");
        List<String> ids = dataSave.getDataList("pushListID");
        List<String> tags = dataSave.getDataList("pushListTag");
        List<String> times = dataSave.getDataList("pushListTime");
        // The millisecond time gets "#" plus the list size before this message is added. For
        // example, with 3 stored messages the suffix is "#3", so two messages that arrive in the
        // same millisecond still get distinct keys.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date()) + "#" + times.size();
        contents.add(content);
        ids.add(id);
        // "0" marks the new message as unread.
        tags.add("0");
        times.add(time);
        dataSave.setDataList("pushListContent", contents);
        dataSave.setDataList("pushListID", ids);
        dataSave.setDataList("pushListTag", tags);
        dataSave.setDataList("pushListTime", times);

        // 首页未读角标加一
        Intent badge = new Intent("com.nanchang.push.broadcastReceiver");
        // The "tag" extra tells the badge receiver which sender the broadcast came from.
        badge.putExtra("tag", "MyReceiver");
        context.sendBroadcast(badge);

        // 通知：点击打开推送详情
        Intent detail = new Intent(context, PushDetailActivity.class);
        detail.putExtra(JPushInterface.EXTRA_TITLE, id);
        detail.putExtra(JPushInterface.EXTRA_MESSAGE, content);
        // Lets the detail screen tell that it was opened from the notification rather than from
        // the list.
        detail.putExtra("tag", "PendingIntent");
        detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The hash of the unique time string serves as both the PendingIntent request code and the
        // notification id. Each message therefore keeps its own extras and its own notification
        // instead of replacing the previous one.
        int code = time.hashCode();
        // FLAG_UPDATE_CURRENT replaces the extras if a PendingIntent with the same request code
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, code, detail, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26. Creating a channel again with the same id leaves
            // the existing channel in place, so calling this on every message is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // AutoCancel removes the notification once it is tapped.
        manager.notify(code, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("信访件编号：" + id)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
