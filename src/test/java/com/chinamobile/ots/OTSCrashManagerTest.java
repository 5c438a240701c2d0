/*
 * Checks that after enable, an uncaught exception on a worker thread writes one crash file to the
 * OTS log directory. It also checks that the exception still reaches the handler installed before.
 * The default handler is swapped for a recording one and restored afterwards, so other tests keep
 * the real one.
 */
package com.chinamobile.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OTSCrashManagerTest {

    @Test
    public void crashIsWrittenToTheLogDirAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final AtomicReference<Throwable> handedOn = new AtomicReference<Throwable>();
        // This must be set before enable, so the crash manager picks it up as the previous handler
        // to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        try {
            // a fresh manager, as at process start (an earlier test may have made one)
            java.lang.reflect.Field instance = OTSCrashManager.class.getDeclaredField("instance");
            // Clearing the private static field makes enable build a new manager.
            instance.setAccessible(true);
            instance.set(null, null);
            OTSCrashManager.enable(app);
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom in worker");
            });
            crashing.start();
            // The uncaught handler runs on the dying thread before it ends, so join also waits for
            // the crash file and the hand-on.
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        // Exactly one file is expected, so the log directory must hold no earlier crash files.
        File[] logs = new File(OTSDirManager.getFullPath(OTSDirManager.OTS_LOG_DIR))
                .listFiles((dir, name) -> name.endsWith("-Crash.txt"));
        assertEquals(1, logs.length);
        // With one file, the last entry is the only one.
        String text = new String(Files.readAllBytes(logs[logs.length - 1].toPath()), "UTF-8");
        // The file holds device fields such as MODEL= as well as the exception type and message.
        assertTrue(text.contains("MODEL="));
        assertTrue(text.contains("IllegalStateException: boom in worker"));
        // the previous handler still gets the crash (it ends the process on a device)
        assertSame(IllegalStateException.class, handedOn.get().getClass());
    }
}
