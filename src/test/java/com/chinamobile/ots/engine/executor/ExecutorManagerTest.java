/*
 * Checks that an executor class registered under a name is created and run when a request for that
 * name is submitted, and that its callbacks reach the listener in order. The Counter executor
 * reads an Integer from the request data and reports each step. The listener records every
 * callback into a shared list. Its onFinish entry also records whether it ran on the main looper.
 */
package com.chinamobile.ots.engine.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.chinamobile.ots.engine.auto.EngineTestSupport;
import com.chinamobile.ots.engine.executor.data.ExecutorListener;
import com.chinamobile.ots.engine.executor.data.ExecutorRequest;
import com.chinamobile.ots.engine.executor.data.ExecutorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExecutorManagerTest {

    /** A host app's executor: counts to the requested number, reporting each step. */
    public static class Counter extends ExecutorAdapter {
        @Override
        public void executeImpl() {
            // The request data must be an Integer; null or any other type makes this cast throw.
            // With data 3 the loop sends running 1 and running 2, and then success 3 follows.
            int n = (Integer) getRequest().getData();
            for (int i = 1; i < n; i++) sendRunMessage(i);
            sendSuccessMessage(n);
            sendFinishMessage();
        }
    }

    @Test
    public void aRegisteredExecutorRunsOnTheQueueAndReportsOnTheMainThread() throws Exception {
        List<String> heard = EngineTestSupport.events();
        ExecutorManager.getInstance().register("count", Counter.class);
        ExecutorRequest request = new ExecutorRequest();
        request.setData(3);
        ExecutorManager.getInstance().doExecutor("count", request, new ExecutorListener() {
            public void onPreStart() { heard.add("start"); }
            public void onRunning(ExecutorResponse r) { heard.add("running " + r.getData()); }
            public void onSuccess(ExecutorResponse r) { heard.add("success " + r.getData()); }
            public void onFailure(ExecutorResponse r) { heard.add("failure"); }
            public void onFinish() { heard.add("finish " + (Looper.myLooper() == Looper.getMainLooper())); }
        });
        // The executor reports asynchronously, so this waits up to ten seconds for all five
        // callbacks: start, two running, success and finish.
        assertTrue(EngineTestSupport.waitFor(() -> heard.size() == 5, 10));
        // "finish true" shows that onFinish ran on the main looper.
        assertEquals(Arrays.asList("start", "running 1", "running 2", "success 3", "finish true"), heard);
    }
}
