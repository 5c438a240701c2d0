/*
 * Robolectric tests of traffic sampling over the TrafficCounters shadow, with two apps installed
 * on mobile data. One test checks that a shutdown broadcast only takes the baselines, and that
 * StatusBarService's first sample then stores the bytes used since, per day and per app, in the
 * database. The other checks that NetWorkService leaves AsyncTask able to run.
 */
package zz.dela.cmcc.traffic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import zz.dela.cmcc.traffic.dao.APPFlowRank;
import zz.dela.cmcc.traffic.dao.AppFlowRankDao;
import zz.dela.cmcc.traffic.dao.manager.Dao;
import zz.dela.cmcc.traffic.util.TrafficUtil;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficCounters.class)
public class TrafficSamplingTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TrafficCounters.mobileNetwork(app);
        TrafficCounters.app(app, "com.example.video", "视频", 10001, 1000);
        TrafficCounters.app(app, "com.example.news", "新闻", 10002, 2000);
    }

    @Test
    public void shutdownAndTheStatusBarServiceStorePerAppAndPerDayBytes() throws Exception {
        // the first sample of the month only takes the baselines
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        // The shutdown handler sets isShutDown in the Record preferences, and as the first sample
        // it stores no usage.
        assertTrue(app.getSharedPreferences("Record", Context.MODE_PRIVATE).getBoolean("isShutDown", false));
        assertEquals(0L, (long) TrafficUtil.queryDayByte(app));

        // 300000 and 100000 bytes over the baselines, 400000 in all.
        TrafficCounters.use(10001, 300000);
        TrafficCounters.use(10002, 100000);
        // the service samples on its timer as it starts
        ServiceController<StatusBarService> service = Robolectric.buildService(StatusBarService.class).create();
        // Polls up to 100 times at 50 ms until the day total is nonzero, since the service samples
        // off the test thread.
        for (int i = 0; i < 100 && TrafficUtil.queryDayByte(app) == 0; i++) {
            Thread.sleep(50);
        }
        service.destroy();
        // Clearing the static instance keeps it from reaching later tests.
        StatusBarService.mServices = null;

        assertEquals(400000L, (long) TrafficUtil.queryDayByte(app));
        Dao dao = new Dao(app);
        AppFlowRankDao rankDao = dao.getDaoSession().getAppFlowRankDao();
        // DayLastDate holds the day as yyyyMMdd, so today's rows are selected with the same
        // format.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<APPFlowRank> rows = rankDao.queryBuilder().where(AppFlowRankDao.Properties.DayLastDate.eq(today))
                .orderDesc(AppFlowRankDao.Properties.DayFlow).list();
        assertEquals("com.example.video", rows.get(0).getPackageName());
        assertEquals(300000L, (long) rows.get(0).getDayFlow());
        assertEquals(100000L, (long) rows.get(1).getDayFlow());
        List<Long> days = AppFlowRankDao.getDaySumFlow(rankDao.getDatabase());
        // getDaySumFlow gives one total per day of the month, indexed from 0, so today's total is
        // at DAY_OF_MONTH - 1.
        assertEquals(400000L, (long) days.get(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
    }

    @Test
    public void networkWatcherLeavesAsyncTasksFree() throws Exception {
        ServiceController<NetWorkService> service = Robolectric.buildService(NetWorkService.class).create();
        AsyncTask<Void, Void, String> later = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return "ran";
            }
        }.execute();
        // AsyncTask.execute runs tasks one at a time on a shared executor, so if the service held
        // that executor, this get would time out after 5 s.
        assertEquals("ran", later.get(5, TimeUnit.SECONDS));
        service.destroy();
    }
}
