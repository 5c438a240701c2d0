/*
 * Checks that start-up logs in to the test server and then sends heartbeats. It also checks that
 * when the heartbeat address stops answering, the client stops its heartbeat and logs in again.
 * Counters are read from the server's state before each wait, so only requests made after that
 * point count.
 */
package com.chinamobile.ots.saga;

import static com.chinamobile.ots.saga.SagaTestSupport.count;
import static org.junit.Assert.assertTrue;

import com.chinamobile.ots.saga.heartbeat.HeartBeatManager;
import com.chinamobile.ots.saga.heartbeat.HeartbeatBean;
import com.chinamobile.ots.saga.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginHeartbeatTest {

    @After
    public void tearDown() {
        SagaTestSupport.stopLibrary();
    }

    @Test
    public void startUpLogsInAndHeartbeats() throws Exception {
        SagaTestSupport.phone();
        int logins = count("logins");
        SagaTestSupport.startLibrary();
        assertTrue(SagaTestSupport.waitFor(() -> count("logins") > logins, 20));
        assertTrue(SagaTestSupport.waitFor(() -> LoginManager.getInstance().isLoginSuccess(), 20));
        // Taken after login succeeds, so only heartbeats sent from then on are counted.
        int beats = count("heartbeats");
        assertTrue(SagaTestSupport.waitFor(() -> count("heartbeats") > beats, 20));
        assertTrue(!HeartBeatManager.getInstance().isHeartbeatStop());
    }

    @Test
    public void aFailedHeartbeatLogsInAgain() throws Exception {
        SagaTestSupport.startLibrary();
        assertTrue(SagaTestSupport.waitFor(() -> LoginManager.getInstance().isLoginSuccess(), 20));
        int logins = count("logins");
        // the platform stops answering the heartbeat address: the client's own failure text
        HeartbeatBean.getInstance().setHeartBeatUrl("http://" + StandInServer.ADDRESS + "/ctp/gone");
        assertTrue(SagaTestSupport.waitFor(() -> count("logins") > logins, 20));
        // After the failure the heartbeat is stopped while login is retried.
        assertTrue(HeartBeatManager.getInstance().isHeartbeatStop());
    }
}
