/*
 * Robolectric tests of the 4G knowledge list, its item screen and two feedback screens, run
 * against StandInServer. Each test starts logged in as 13800000001 with the backend reset. It
 * drives the screens by clicks and typed text, then reads what the server stored through
 * /admin/backend/state. Replies that arrive asynchronously are awaited with waitUntil. Checks that
 * no request was made idle the main looper and then count the stored feedback.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** 4G knowledge from the stand-in, and feedback: sent with its type and the logged-in number, or refused before any request. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

    @Before
    public void loggedIn() throws Exception {
        // The server must be running before the reset request on the next line. It also serves the
        // knowledge list and receives the feedback.
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        // Both feedback screens can send the stored number, so login state and number are set
        // before any activity is built.
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
    }

    @Test
    public void knowledgeListOpensAnItemAndItsPicture() throws Exception {
        CommonProblemActivity item = openKnowledge(0);
        assertEquals("4G是第四代移动通信技术，下载速度可达100Mbps。", text(item, R.id.common_problem_tv));
        item.findViewById(R.id.imageView).performClick();
        // Robolectric records the started intent instead of launching it. The picture screen is
        // therefore checked through the "bitmap" extra: the host joined to the item's URL.
        Intent picture = shadowOf(item).getNextStartedActivity();
        assertEquals(Http.HOST + "/img/knowledge/4g.png", picture.getStringExtra("bitmap"));
    }

    @Test
    public void aOneItemKnowledgeReplyOpensItsItemWithoutAPicture() throws Exception {
        get("/admin/backend/set?path=knowledge&value=" + URLEncoder.encode("[{\"KNOWLEDGE_KEY\":\"什么是VoLTE？\","
                + "\"CREATEDATE\":\"20150303\",\"CONTENT\":\"高清语音通话。\",\"URL\":\"/img/knowledge/volte.png\"}]", "UTF-8"));
        CommonProblemActivity item = openKnowledge(0); // the one-object reply carries no picture address
        assertEquals("高清语音通话。", text(item, R.id.common_problem_tv));
        item.findViewById(R.id.imageView).performClick();
        // Null here means the click started no activity at all.
        assertNull(shadowOf(item).getNextStartedActivity());
    }

    @Test
    public void feedbackWithoutContactIsSentWithItsTypeAndTheLoggedInNumber() throws Exception {
        // setup() runs create, start and resume, so the view tree and its click listeners exist
        // before the clicks below.
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Opening the type view fills questionTypeListView. Child 1 is the second type, whose
        // label is read back below.
        screen.findViewById(R.id.questionTypeView).performClick();
        ((ViewGroup) screen.findViewById(R.id.questionTypeListView)).getChildAt(1).performClick();
        assertEquals("功能建议", text(screen, R.id.questionTypeTextView));
        ((EditText) screen.findViewById(R.id.feedback_content_view)).setText("希望增加夜间流量统计");
        screen.findViewById(R.id.feedback_submit_btn).performClick();
        // The screen finishes only after sending, so finishing is the signal that the server holds
        // the entry.
        waitUntil(screen::isFinishing);
        JSONObject sent = feedback().getJSONObject(0);
        // The stored content is the chosen type, a full-width colon, then the typed text.
        assertEquals("功能建议：希望增加夜间流量统计", sent.getString("content"));
        assertEquals("13800000001", sent.getString("phoneNumber"));
    }

    @Test
    public void feedbackWithoutTypeOrTextIsRefusedBeforeAnyRequest() throws Exception {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_content_view)).setText("网速慢");
        // No type has been chosen yet, so the type check refuses the click even though text is
        // present.
        screen.findViewById(R.id.feedback_submit_btn).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.questionTypeView).performClick();
        ((ViewGroup) screen.findViewById(R.id.questionTypeListView)).getChildAt(0).performClick();
        ((EditText) screen.findViewById(R.id.feedback_content_view)).setText("   ");
        // With a type chosen (child 0), whitespace-only text is refused as if it were empty.
        screen.findViewById(R.id.feedback_submit_btn).performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        // Idling runs any work the clicks posted before the server's feedback list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, feedback().length());
    }

    @Test
    public void helpFeedbackRefusesInvalidTextOrContactAndSendsAValidOne() throws Exception {
        HelpFeedbackActivity1 screen = Robolectric.buildActivity(HelpFeedbackActivity1.class).setup().get();
        EditText content = screen.findViewById(R.id.question_sugess_et);
        EditText contact = screen.findViewById(R.id.contact_info_et);
        View submit = screen.findViewById(R.id.suggest_submit_btn);
        // The exclamation mark makes the text invalid, while the nine-digit contact is accepted
        // later. Only the content check fails here.
        content.setText("网速太慢!");
        contact.setText("123456789");
        submit.performClick();
        assertEquals("反馈内容不合法，请重新输入", ShadowToast.getTextOfLatestToast());
        content.setText("网速太慢");
        // With valid text, a five-digit contact fails the contact check. Neither refused click
        // stores any feedback.
        contact.setText("12345");
        submit.performClick();
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, feedback().length());
        contact.setText("123456789");
        submit.performClick();
        waitUntil(() -> content.getText().length() == 0); // cleared on the server's returnCode 0
        // The contact typed on this screen, not the logged-in number, is sent as phoneNumber.
        assertEquals("123456789", feedback().getJSONObject(0).getString("phoneNumber"));
    }

    /** Opens 4G knowledge (FourGKnowledgeActivity, the list from the stand-in) and taps the given row. */
    private static CommonProblemActivity openKnowledge(int row) throws Exception {
        FourGKnowledgeActivity screen = Robolectric.buildActivity(FourGKnowledgeActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.common_problem_listview);
        // The adapter is set only once the server replies. The wait therefore needs both an
        // adapter and enough rows to hold the requested one.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // performItemClick needs a row view. Building it from the adapter avoids depending on the
        // list having laid out its children.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The intent the row click started is fed to a fresh CommonProblemActivity, so the item
        // screen gets the same extras the list passed.
        return Robolectric.buildActivity(CommonProblemActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Parses the backend state and returns its feedback array. org.json throws JSONException if
     * the key is missing.
     */
    private static JSONArray feedback() throws Exception {
        return new JSONObject(get("/admin/backend/state")).getJSONArray("feedback");
    }
}
