/*
 * Drives the family number screens with Robolectric against StandInServer, reset before each test
 * with a stored login. The effect is checked through the list query LIST or the admin state.
 * fillAddForm fills RelativeAddActivity2, then either the SMS code screen or the service password
 * screen is used. Each following screen is built from the intent the previous one started. The
 * reset list holds one member, so an added member appears at position 1.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.RelativePeopleBean;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** Family (亲密) numbers of 13800000001 against the stand-in: list, add with a code, refusals, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class FamilyNumbersTest {

    /**
     * The list query for the master number, read directly to see what the server holds.
     */
    private static final String LIST = "/front/hn/busi!qureyFamilyUsersByMasterPhone?master_phone_number=13800000001";

    @Before
    public void login() throws Exception {
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
    }

    @Test
    public void memberAddedWithTheSmsCodeShowsInTheNextList() throws Exception {
        RelativeAddActivity2 add = fillAddForm("13800000003");
        add.findViewById(R.id.relativeadd_sendcode_btn).performClick();
        // After the confirmation's OK, the add screen finishes and starts the code screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        waitUntil(add::isFinishing);
        SendPeopleVerificationCodeActivity code = Robolectric.buildActivity(SendPeopleVerificationCodeActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        // The code the server sent is read from its admin state under the member's number, so the
        // test enters the exact value.
        String sent = new JSONObject(get("/admin/backend/state")).getJSONObject("smsCodes").getString("13800000003");
        ((EditText) code.findViewById(R.id.code_et)).setText(sent);
        code.findViewById(R.id.ok_btn).performClick();
        waitUntil(code::isFinishing);
        ListView list = openList();
        // One existing member plus the new one makes two rows, with the new one second.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        RelativePeopleBean added = (RelativePeopleBean) list.getAdapter().getItem(1);
        assertEquals("13800000003", added.getMEMBER_PHONE_NUMBER());
        // The role name is the name typed in fillAddForm.
        assertEquals("小王", added.getMEMBER_ROLE_NAME());
    }

    @Test
    public void aWrongServicePasswordIsRefused() throws Exception {
        RelativeAddActivity2 add = fillAddForm("13800000003");
        add.findViewById(R.id.relativeadd_servicecode_btn).performClick();
        RelativeVerifyServiceCodeActivity verify = Robolectric.buildActivity(RelativeVerifyServiceCodeActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ((EditText) verify.findViewById(R.id.code_et)).setText("000000");
        verify.findViewById(R.id.ok_btn).performClick();
        // A wrong password shows only a toast; the screen stays open and the list is unchanged.
        waitUntil(() -> "您输入的服务密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        assertFalse(get(LIST).contains("13800000003"));
    }

    @Test
    public void anEmptyOrMalformedNumberIsRefusedBeforeAnyRequest() {
        // The cases are an empty number, one that is too short, and an eleven-digit number
        // starting with 2.
        for (String number : new String[] {"", "1380000", "23800000003"}) {
            RelativeAddActivity2 add = fillAddForm(number);
            add.findViewById(R.id.relativeadd_servicecode_btn).performClick();
            add.findViewById(R.id.relativeadd_sendcode_btn).performClick();
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            // Both buttons give the same toast, and neither starts a screen nor leaves a dialog
            // showing.
            assertNull(shadowOf(add).getNextStartedActivity());
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void renamingThenDeletingAMemberChangesTheList() throws Exception {
        ActivityController<RelativePeopleActivity> people = Robolectric.buildActivity(RelativePeopleActivity.class).setup();
        ListView list = (ListView) people.get().findViewById(R.id.relativepeople_listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Clicking row 0 starts the info screen for the only member.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RelativePeopleInfoActivity info = Robolectric.buildActivity(RelativePeopleInfoActivity.class,
                shadowOf(people.get()).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.relativeinfo_rename_btn).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.set_relative_name_et)).setText("老妈");
        rename.findViewById(R.id.dialog_ok_btn).performClick();
        // The wait reads the server list, so the rename counts only once the query returns the new
        // name.
        waitUntil(() -> get(LIST).contains("老妈"));
        info.findViewById(R.id.relativeinfo_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        waitUntil(info::isFinishing);
        // Pausing and resuming cycle the list screen before the test waits for its content to show
        // again.
        people.pause().resume();
        waitUntil(() -> people.get().findViewById(R.id.relativepeople_linearLayout_content).getVisibility() == View.VISIBLE);
        // The deleted member's number no longer appears in the server list.
        assertFalse(get(LIST).contains("13800000002"));
    }

    private RelativeAddActivity2 fillAddForm(String number) {
        RelativeAddActivity2 add = Robolectric.buildActivity(RelativeAddActivity2.class).setup().get();
        ((EditText) add.findViewById(R.id.its_phonenum_et)).setText(number);
        ((EditText) add.findViewById(R.id.its_name_et)).setText("小王");
        add.findViewById(R.id.its_label_layout).performClick();
        // Picking item 1 of the label dialog gives the form a label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return add;
    }

    private static ListView openList() {
        // Each call builds a new list screen.
        RelativePeopleActivity screen = Robolectric.buildActivity(RelativePeopleActivity.class).setup().get();
        return (ListView) screen.findViewById(R.id.relativepeople_listview);
    }
}
