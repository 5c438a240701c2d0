package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;

/**
 * Starts the app (not part of the test run; `mvn -B test -Dtest=StartApp`): brings up the stand-in server, launches
 * StartActivity twice, letting the main looper run through the guide (first run) and the welcome screen (second run)
 * to the main screen, prints the texts on the screens and saves a picture of the main window as target/start-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.ensureRunning();
        // the app is started twice: the first run goes through the guide, the second through the welcome screen
        for (int run = 1; run <= 2; run++) {
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            Activity screen = start.get();
            System.out.println("run " + run + ", StartActivity:" + texts(screen.getWindow().getDecorView(), new StringBuilder()));
            if (screen.findViewById(R.id.ActivityStart_MyScrollLayout).getVisibility() == View.VISIBLE) {
                System.out.println("the guide; pressing 立即体验");
                screen.findViewById(R.id.ActivityStart_Button_Start).performClick();
            } else {
                System.out.println("the welcome screen");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertNotNull("StartActivity started nothing", next);
            ActivityController<NewMyActivity> main = Robolectric.buildActivity(NewMyActivity.class, next).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            View window = main.get().getWindow().getDecorView();
            System.out.println("run " + run + ", NewMyActivity:" + texts(window, new StringBuilder()));
            if (run == 2) {
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                File png = new File("target/start-app.png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("window saved as " + png.getAbsolutePath());
            }
            main.pause().stop().destroy();
            start.pause().stop().destroy();
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
