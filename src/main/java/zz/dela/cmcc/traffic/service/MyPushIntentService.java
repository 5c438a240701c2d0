/*
 * Turns an incoming Umeng push payload into a custom-layout notification. onMessage reads the JSON
 * "body" extra, reports the message through UTrack and parses the same JSON with Gson into
 * UMengMsgBean. It fills a RemoteViews with the title and text and picks the tap target from
 * extra.type: no extra opens MyNewsActivity, "0" opens UMengNotificationActivity with the title
 * and text, and "1" opens HuoDongListActivity. Any exception is logged, and no notification is
 * posted.
 */
package zz.dela.cmcc.traffic.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.HuoDongListActivity;
import zz.dela.cmcc.traffic.activity.MyNewsActivity;
import zz.dela.cmcc.traffic.activity.UMengNotificationActivity;
import zz.dela.cmcc.traffic.bean.UMengMsgBean;

/**
 * 自定义接收消息的Service,
 * 继承自UmengBaseIntentService来实现自己的业务逻辑。
 */
public class MyPushIntentService extends UmengBaseIntentService {
    private static final String TAG = MyPushIntentService.class.getName();
    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews rViews;

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            String message = intent.getStringExtra("body");
            // A null or malformed body throws here, and the catch then skips the notification.
            UMessage msg = new UMessage(new JSONObject(message));
            UTrack.getInstance(context).trackMsgClick(msg, false);

            Log.d(TAG, "message=" + message);      //消息体
            Log.d(TAG, "custom=" + msg.custom);    //自定义消息的内容
            Log.d(TAG, "title=" + msg.title);      //通知标题
            Log.d(TAG, "text=" + msg.text);        //通知内容
            System.out.println("message=" + message);
            Gson gson = new Gson();
            UMengMsgBean uMengMsgBean = gson.fromJson(message, UMengMsgBean.class);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification(R.drawable.status_icon, "亲，4G管家有新的消息", System.currentTimeMillis());
            rViews = new RemoteViews(this.getPackageName(), R.layout.umeng_notification_layout);
            // 设置通知标题和内容
            rViews.setTextViewText(R.id.tv_title, uMengMsgBean.body.title);
            rViews.setTextViewText(R.id.tv_msg, uMengMsgBean.body.text);
            notification.contentView = rViews;


            PendingIntent pendingIntent = null;
            if (uMengMsgBean.extra == null) {
                System.out.println("uMengMsgBean.extra=null");
                Intent i = new Intent(this, MyNewsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {

                // Any other type value leaves pendingIntent null, so the notification has no tap
                // action.
                if ("0".equals(uMengMsgBean.extra.type)) {
                    //跳转到dialog
                    Intent i = new Intent(this, UMengNotificationActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    i.putExtra("title", uMengMsgBean.body.title);
                    i.putExtra("text", uMengMsgBean.body.text);
                    // Every branch uses request code 0 with FLAG_UPDATE_CURRENT, so a later
                    // message aimed at the same activity replaces the extras of the earlier
                    // PendingIntent.
                    pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                } else if ("1".equals(uMengMsgBean.extra.type)) {
                    //跳转到活动
                    Intent i = new Intent(this, HuoDongListActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
            // 设置默认声音和震动
            notification.defaults = Notification.DEFAULT_ALL;
            // Plain assignment leaves only FLAG_AUTO_CANCEL, so a tap dismisses the notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = pendingIntent;
            // The fixed id 100 means each new message replaces the previous notification instead
            // of stacking.
            notificationManager.notify(100, notification);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing.
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }
}
