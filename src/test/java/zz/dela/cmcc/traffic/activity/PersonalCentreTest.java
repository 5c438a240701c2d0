/*
 * Robolectric tests of two personal centre screens that talk to StandInServer: the new-function
 * suggestion form and the share entry. The backend is reset before each test. Results are checked
 * in the server's state or in the chooser intent the share screen starts.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** Entries of the personal centre written for it: new-function wishes and sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Before
    public void server() throws Exception {
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
    }

    @Test
    public void tickedWishesAndTheTextAreSentAsFeedback() throws Exception {
        NewFunctionSuggestActivity screen = Robolectric.buildActivity(NewFunctionSuggestActivity.class).setup().get();
        // Idling lets the wish list fill, so the ListView has a child view for getChildAt below.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) screen.findViewById(R.id.NewFunctionSuggest_ListView)).getChildAt(0)
                .findViewById(R.id.function_suggest_item_check_box).performClick();
        ((EditText) screen.findViewById(R.id.NewFunctionSuggest_EditText)).setText("夜间流量单独统计");
        screen.findViewById(R.id.NewFunctionSuggest_Button_Submit).performClick();
        waitUntil(screen::isFinishing);
        String feedback = get("/admin/backend/state");
        // The sent text is the prefix, then the ticked wish 流量超额自动提醒, a space, and the typed text.
        assertTrue(feedback.contains("新功能建议：流量超额自动提醒 夜间流量单独统计"));
    }

    @Test
    public void sharingALoggedInNumberSharesItsLinkFromTheServer() throws Exception {
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
        ShareExtend screen = Robolectric.buildActivity(ShareExtend.class).setup().get();
        // ShareExtend fetches the link, starts a chooser and finishes, so finishing marks that the
        // chooser intent has been recorded.
        waitUntil(screen::isFinishing);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT. Its EXTRA_TEXT holds the link,
        // carrying the logged-in number as from.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("/hd/share?from=13800000001"));
    }
}
