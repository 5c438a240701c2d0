/*
 * Robolectric tests of push messages handled by MyPushIntentService. The push helper starts the
 * service with a JSON body extra, waits for notification 100, and the tests follow its content
 * intent into the screen it targets. A news message leads to MyNewsActivity, whose list comes from
 * the local server's news data and whose read and deleted state ends up in MyNewsDao. A message
 * with extra type "0" leads to UMengNotificationActivity instead. A further test taps edit before
 * the news list has loaded.
 */
package zz.dela.cmcc.traffic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.MyNewsActivity;
import zz.dela.cmcc.traffic.activity.MyNewsDetilActivity;
import zz.dela.cmcc.traffic.activity.UMengNotificationActivity;
import zz.dela.cmcc.traffic.dao.MyNewsDao;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** A pushed message: its notification, the news list it leads to (stored, opened, deleted), and a notice push. */
@RunWith(RobolectricTestRunner.class)
public class PushNewsTest {

    @Test
    public void pushedMessageIsNotifiedThenListedStoredOpenedAndDeleted() throws Exception {
        // The server's news data is replaced with one item, id 2001, for the logged-in number; the
        // JSON is URL-encoded because it travels as a query value.
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        get("/admin/backend/set?path=news&value=" + URLEncoder.encode("[{\"id\":\"2001\",\"phoneNumber\":\"13800000001\","
                + "\"head_line\":\"话费优惠\",\"content\":\"充100送20\",\"createTime\":\"20151201093000\",\"url\":\"\"}]", "UTF-8"));
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
        SharedPreferencesUtil.setProvinceCode("371");

        // The body's title is what the notification's custom view should show.
        Notification n = push("{\"msg_id\":\"u1\",\"body\":{\"title\":\"话费优惠\",\"text\":\"充100送20\"}}");
        View shown = n.contentView.apply(app(), new FrameLayout(app()));
        assertEquals("话费优惠", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        // getSavedIntent gives the intent wrapped in the PendingIntent, which then builds the
        // target screen.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MyNewsActivity.class.getName(), tap.getComponent().getClassName());

        MyNewsActivity news = Robolectric.buildActivity(MyNewsActivity.class, tap).setup().get();
        ListView list = (ListView) news.findViewById(R.id.listview);
        // The list is filled from the server reply, so the adapter and its single row are awaited
        // before the row is read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("话费优惠", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // createTime 20151201093000 is shown as the date alone, 2015-12-01.
        assertEquals("2015-12-01", ((TextView) row.findViewById(R.id.tv_createtime)).getText().toString());
        // The unread marker shows on an item not yet opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_readsstate).getVisibility());

        // The click starts the detail screen; opening it should mark the item read, checked as
        // readState "1" in the DAO below.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(news).getNextStartedActivity();
        MyNewsDetilActivity detail = Robolectric.buildActivity(MyNewsDetilActivity.class, open).setup().get();
        assertEquals("充100送20", ((TextView) detail.findViewById(R.id.tv_detailContent)).getText().toString());
        MyNewsDao dao = MyNewsDao.getInstance(app());
        assertEquals("1", dao.queryNews().get(0).getReadState());

        row.getChildAt(1).performClick(); // the row's slid-out 删除
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(dao.queryNews().isEmpty());
        assertTrue(dao.isNewsInDB("2001")); // kept, flagged deleted: the next fetch does not list it again
    }

    @Test
    public void editTappedBeforeTheListLoadsLeavesTheScreenUp() throws Exception {
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
        // Built step by step instead of with setup, so the test can act between resume and
        // visible.
        ActivityController<MyNewsActivity> screen = Robolectric.buildActivity(MyNewsActivity.class)
                .create().start().postCreate(null).resume(); // its answer not yet handled on the main looper
        MyNewsActivity news = screen.get();
        ListView list = (ListView) news.findViewById(R.id.listview);
        assertNull(list.getAdapter());
        // Edit sits in the action bar's custom view and is tapped while the adapter is still null.
        news.getSupportActionBar().getCustomView().findViewById(R.id.tv_mynews).performClick(); // 编辑
        screen.visible();
        // Once visible, the list loads; the early tap must not have finished the screen.
        waitUntil(() -> list.getAdapter() != null);
        assertFalse(news.isFinishing());
    }

    @Test
    public void noticePushOpensTheNoticeDialog() throws Exception {
        // The message has no msg_id and carries extra type "0", which marks it as a notice.
        Notification n = push("{\"body\":{\"title\":\"温馨提示\",\"text\":\"月底请注意流量\"},\"extra\":{\"type\":\"0\"}}");
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        UMengNotificationActivity dialog = Robolectric.buildActivity(UMengNotificationActivity.class, tap).setup().get();
        assertEquals("月底请注意流量", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
    }

    /** Hands the message to the push service as the push channel does, and returns the notification it posts. */
    private static Notification push(String body) throws Exception {
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        Robolectric.buildService(MyPushIntentService.class, new Intent().putExtra("body", body)).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts the notification asynchronously, so notification 100, with no tag, is
        // awaited before it is returned.
        waitUntil(() -> shadowOf(nm).getNotification(100) != null);
        return shadowOf(nm).getNotification(100);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
