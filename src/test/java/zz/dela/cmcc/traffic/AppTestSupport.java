package zz.dela.cmcc.traffic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import zz.dela.cmcc.traffic.http.Http;

/** What the app's screen tests share: reading the stand-in, and waiting for the app's answers on the main looper. */
public final class AppTestSupport {

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (requests answer on worker threads
     *  meanwhile, the screens' delayed work runs; up to 30 s). */
    public static void waitUntil(Condition condition) throws Exception {
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.holds());
    }

    /** A GET of a path on the stand-in (Http.HOST), e.g. an admin path. */
    public static String get(String path) throws Exception {
        try (InputStream in = new URL(Http.HOST + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
