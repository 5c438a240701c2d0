/*
 * Robolectric checks on two help screens that use no server: the customer service call button and
 * the download button in the recommended apps list. Login state is set before each test. Results
 * are read from the intents Robolectric records instead of launching them.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** Customer service calls 10086; a recommended app that is not installed is downloaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Before
    public void loggedIn() {
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
    }

    @Test
    public void customerServiceCallsTheHotline() {
        CustomerServiceActivity screen = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        screen.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        // ACTION_CALL, not ACTION_DIAL, is expected, so the button places the call without opening
        // the dialer first.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void aRecommendedAppNotInstalledIsDownloadedFromTheServer() {
        SoftRecommendActivity screen = Robolectric.buildActivity(SoftRecommendActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.soft_recommend_lv);
        Button down = list.getAdapter().getView(1, null, list).findViewById(R.id.btn_down); // row 0 is the header
        // The 下载 label marks the row's app as not installed. The click then opens an APK address
        // under Http.HOST with ACTION_VIEW.
        assertEquals("下载", down.getText().toString());
        down.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Http.HOST + "/soft/150211/cb5fd8552bb7ff8bab7cf3334fa77a7e/com.tencent.mm_542.apk", view.getDataString());
    }
}
