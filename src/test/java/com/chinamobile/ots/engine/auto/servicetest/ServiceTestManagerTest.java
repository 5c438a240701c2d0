/*
 * Simulates another app's proxy service with a Messenger on the main looper, bound through the
 * shadow for the com.chinamobile.heshipin intent, and runs ServiceTestManager.startServiceTest
 * against it. The partner records the what of each message it receives and replies with messages
 * built by reply. A ServiceExecutionObserver registered on ServiceExecutionStateNotifier logs
 * progress and finish into the same list, so the list shows the order across both sides. The test
 * waits for the partner to receive message 66, then checks that order and the finish paths: the
 * partner's CSV, a monitor CSV and a device-info CSV under ThirdPart/video.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.chinamobile.ots.engine.auto.EngineTestSupport;
import com.chinamobile.ots.engine.auto.servicetest.observer.ServiceExecutionObserver;
import com.chinamobile.ots.engine.auto.servicetest.observer.ServiceExecutionStateNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceTestManagerTest {

    private static Message reply(int arg1, String key, Object value) {
        // Every reply uses what 323; arg1 tells the replies apart, and the Bundle carries a single
        // key.
        Message m = Message.obtain(null, 323, arg1, 0);
        Bundle data = new Bundle();
        // Only String[] and String values are supported; any other type fails the String cast with
        // ClassCastException.
        if (value instanceof String[]) data.putStringArray(key, (String[]) value);
        else data.putString(key, (String) value);
        m.setData(data);
        return m;
    }

    @Test
    public void aPartnerAppsTestIsFollowedAndItsReportsCollected() throws Exception {
        Application app = EngineTestSupport.setUp();
        List<String> heard = EngineTestSupport.events();
        // the partner app's proxy service (another app): "go" on register, then one progress line and the end
        Messenger partner = new Messenger(new Handler(Looper.getMainLooper()) {
            Messenger client;

            @Override
            public void handleMessage(Message m) {
                heard.add("partner " + m.what);
                try {
                    if (m.what == 65) {
                        // The replyTo of message 65 is kept for later replies, so a 129 arriving
                        // before any 65 would hit a null client.
                        client = m.replyTo;
                        client.send(reply(324, "0507", "1|2"));
                    } else if (m.what == 129) {
                        // On 129 the partner sends one progress line, then the report list, in
                        // that order.
                        client.send(reply(325, "0508", "video 1 played"));
                        client.send(reply(326, "0509", new String[] {"/partner/video.csv"}));
                    }
                } catch (Exception e) {
                    // send throws a checked RemoteException, so it is rethrown unchecked to fail
                    // the handler.
                    throw new RuntimeException(e);
                }
            }
        });
        Intent bind = new Intent("com.chinamobile.heshipin.ProxyService").setPackage("com.chinamobile.heshipin");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.chinamobile.heshipin", "com.chinamobile.heshipin.ProxyService"), partner.getBinder());
        ServiceExecutionStateNotifier.getInstance().register(new ServiceExecutionObserver() {
            @Override
            public void onDetailProgress(String msg) {
                heard.add("progress " + msg);
            }

            @Override
            public void onFinish(String... msg) {
                heard.add("finish " + Arrays.toString(msg));
            }
        });

        new ServiceTestManager(app).startServiceTest("video", 1, new String[] {"1.0"});
        assertTrue(EngineTestSupport.waitFor(() -> heard.contains("partner 66"), 30));
        assertEquals(Arrays.asList("partner 65", "partner 129", "progress video 1 played"), heard.subList(0, 3));
        // Recovers the paths by stripping "finish [" and the closing "]" from Arrays.toString
        // output and splitting on ", ", so a path containing ", " would be split wrongly.
        String[] reports = heard.get(3).substring("finish [".length(), heard.get(3).length() - 1).split(", ");
        assertEquals("/partner/video.csv", reports[0]);
        assertTrue(reports[1].endsWith(".monitor.csv") && new File(reports[1]).exists());
        // The device-info report path is expected to use the fixed "00000000_02200.000_0-" prefix
        // followed by digits.
        assertTrue(reports[2].matches(".*/ThirdPart/video/00000000_02200\\.000_0-\\d+\\.deviceinfo\\.csv") && new File(reports[2]).exists());
        // The partner's 131 is expected right after the finish entry.
        assertEquals("partner 131", heard.get(4));
    }
}
