/*
 * Drives the data-sharing screens with Robolectric against a local test server. The setup resets
 * the server, logs in as the sharing owner and waits until the share screen's member list holds
 * its one member. Each test then acts on FlowShareActivity, or on the add-member or member-editor
 * activity it starts for a result. The test passes that child's result code and intent back to the
 * share screen through receiveResult. The changes are then checked twice: once in the list adapter
 * and once in the server's own share detail.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.FlowShareMemberModel;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** Data sharing of 13800000001 (4G plan, sharing open, one member) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlowShareTest {

    /**
     * Share-detail request for the owner; tests fetch it directly to confirm that an add or delete
     * reached the server and not only the list adapter.
     */
    private static final String DETAIL = "/front/hn/busi2!shareDetail?phoneNumber=13800000001";

    /**
     * Rebuilt before every test, so each test starts from the freshly reset backend with one
     * member.
     */
    private FlowShareActivity share;
    private ListView members;

    @Before
    public void openSharing() throws Exception {
        // The reset comes before the activity is built, so the screen loads the default one-member
        // share and not data left by an earlier test.
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        // Login state and number are stored before the activity is built, so they are already in
        // place when the screen starts.
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
        share = Robolectric.buildActivity(FlowShareActivity.class).setup().get();
        members = (ListView) share.findViewById(R.id.ActivityFlowShare_ListView);
        // The member list fills asynchronously; waiting for a count of 1 means every test starts
        // from the loaded default share.
        waitUntil(() -> members.getAdapter().getCount() == 1);
    }

    @Test
    public void theShareDetailListsTheMembersAndTheirUse() {
        // With members loaded, Content3 is visible; compare the delete test, where Content2 shows
        // once the list is empty.
        assertEquals(View.VISIBLE, share.findViewById(R.id.ActivityFlowShare_Content3).getVisibility());
        FlowShareMemberModel member = (FlowShareMemberModel) members.getAdapter().getItem(0);
        assertEquals("13800000003", member.getPhoneNumber());
        assertEquals("216.48MB", member.getUsedFlow());
    }

    @Test
    public void aMemberWhoseUseIsGivenInGbIsShown() throws Exception {
        get("/admin/backend/set?path=accounts.0.share.members.0.used_res&value=%221.20GB%22");
        // The fixture's screen had already loaded the old value, so a fresh activity is built to
        // request the detail after the server change.
        FlowShareActivity again = Robolectric.buildActivity(FlowShareActivity.class).setup().get();
        ListView list = (ListView) again.findViewById(R.id.ActivityFlowShare_ListView);
        // Waiting for a laid-out child as well as the adapter count means the row's text views
        // exist and can be read.
        waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        assertEquals("13800000003", ((TextView) list.getChildAt(0).findViewById(R.id.member_phone)).getText().toString());
        // The server sends "1.20GB" but the row shows "1.20G"; this checks the displayed text,
        // while the first test checks the model value.
        assertEquals("1.20G", ((TextView) list.getChildAt(0).findViewById(R.id.member_use_traffic)).getText().toString());
    }

    @Test
    public void aMemberAddedAfterTheSmsCheckIsSharedWith() throws Exception {
        // The add button first shows a result dialog, and its button leads on to the add-member
        // screen, started for a result.
        share.findViewById(R.id.ActivityFlowShare_Button_AddMember3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogNetworkRequestsResult_Button).performClick();
        // Captured so the add screen can be built from the same intent and its result delivered
        // back under it.
        ShadowActivity.IntentForResult request = shadowOf(share).getNextStartedActivityForResult();
        FlowShareAddMemberActivity add = Robolectric.buildActivity(FlowShareAddMemberActivity.class, request.intent).setup().get();
        ((EditText) add.findViewById(R.id.ActivityFlowShareAddMember_EditText_PhoneNumber)).setText("13800000002");
        ((EditText) add.findViewById(R.id.ActivityFlowShareAddMember_EditText_NickName)).setText("妈妈");
        add.findViewById(R.id.ActivityFlowShareAddMember_Button).performClick();
        // Submitting the number and nickname opens the SMS verification dialog, now the latest
        // dialog.
        Dialog sms = ShadowDialog.getLatestDialog();
        sms.findViewById(R.id.dialog_get_verify_code_btn).performClick();
        // The server records the code it issued for the owner's number in its admin state, and the
        // test reads the code from there rather than from an SMS.
        waitUntil(() -> new JSONObject(get("/admin/backend/state")).getJSONObject("smsCodes").has("13800000001"));
        String code = new JSONObject(get("/admin/backend/state")).getJSONObject("smsCodes").getString("13800000001");
        ((EditText) sms.findViewById(R.id.dialog_verify_code_et)).setText(code);
        sms.findViewById(R.id.dialog_ok_btn).performClick();
        // The add screen finishes only after the server accepts the code and the new member.
        waitUntil(add::isFinishing);
        // Once the result is delivered, the list must hold two members, with the new number second
        // after the default one.
        shadowOf(share).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("13800000002", ((FlowShareMemberModel) members.getAdapter().getItem(1)).getPhoneNumber());
        // The server's own share detail must now include the added number.
        assertTrue(get(DETAIL).contains("13800000002"));
    }

    @Test
    public void aDeletedMemberLeavesTheShare() throws Exception {
        // Clicking the only member opens its editor for a result.
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(share).getNextStartedActivityForResult();
        FlowShareMemberEditorActivity editor = Robolectric.buildActivity(FlowShareMemberEditorActivity.class,
                request.intent).setup().get();
        editor.findViewById(R.id.delete_member).performClick();
        // Deletion is only carried out after the confirm dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        waitUntil(editor::isFinishing);
        shadowOf(share).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // With no members left, the list is empty and Content2 is shown instead of Content3.
        assertEquals(0, members.getAdapter().getCount());
        assertEquals(View.VISIBLE, share.findViewById(R.id.ActivityFlowShare_Content2).getVisibility());
        assertFalse(get(DETAIL).contains("13800000003"));
    }

    @Test
    public void aMalformedOrEmptyNumberIsRefusedBeforeAnyRequest() {
        // Built without any share-screen intent; the validation happens in the add screen alone.
        FlowShareAddMemberActivity add = Robolectric.buildActivity(FlowShareAddMemberActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.ActivityFlowShareAddMember_EditText_NickName)).setText("妈妈");
        ((EditText) add.findViewById(R.id.ActivityFlowShareAddMember_EditText_PhoneNumber)).setText("1380000");
        // A seven-digit number fails the format check.
        add.findViewById(R.id.ActivityFlowShareAddMember_Button).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ActivityFlowShareAddMember_EditText_PhoneNumber)).setText("");
        // An empty number fails the emptiness check, which has its own message.
        add.findViewById(R.id.ActivityFlowShareAddMember_Button).performClick();
        assertEquals("号码、称呼不能为空", ShadowToast.getTextOfLatestToast());
        // No verification dialog may have appeared, which shows neither invalid input reached the
        // SMS step; a null latest dialog also passes.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || shown.findViewById(R.id.dialog_verify_code_et) == null);
    }
}
