/*
 * Robolectric tests of the login flows against StandInServer: the service password on
 * LoginActivity, SMS codes on DynamicLoginActivity and LoginActivity2, the saved login list,
 * skipping login, and the help screen. Each test resets the backend first. Codes the server issues
 * are read back from its state under smsCodes, and licence traffic from /ctp/admin/state. Replies
 * arrive off the main thread, so tests wait on started intents, toasts or server state. Checks
 * that no request happened sleep and idle the main looper instead.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.LoginInfo;
import zz.dela.cmcc.traffic.service.StatusBarService;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** Login with the service password, with an SMS code (two screens), and the help screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void resetServer() throws Exception {
        // Every test here talks to the server, so it is started before the reset request.
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
    }

    @Test
    public void fromTheStartThroughTheMainScreensGateALoginShowsTheAccountOnTheSameMainScreen() throws Exception {
        SharedPreferencesUtil.setIsFirstIntoAppState(false);
        Robolectric.buildService(StatusBarService.class).create(); // the service the application starts
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // Advancing the main looper one second of fake time runs StartActivity's delayed posts,
        // after which it has started the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = shadowOf(start).getNextStartedActivity();
        // The controller is kept so the login's result intent can later be delivered to this same
        // instance with newIntent.
        ActivityController<NewMyActivity> controller = Robolectric.buildActivity(NewMyActivity.class, main).setup();
        NewMyActivity home = controller.get();
        home.findViewById(R.id.head_pic_im).performClick(); // logged out: the right menu's photo is the login gate
        Intent gate = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        // The licence counter is read before login, so the later wait detects a new apply caused
        // by this login whatever count the server already held.
        int applies = ctpCount("licenceApplies");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        type(login, R.id.et_phonenum, "13800000001");
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // awaitNextScreen waits for the login reply and then takes the intent it started.
        Intent back = awaitNextScreen(login);
        assertEquals(NewMyActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(SharedPreferencesUtil.getIsLoginState());
        assertEquals("13800000001", SharedPreferencesUtil.getPhoneNumber());
        assertEquals("371", SharedPreferencesUtil.getProvinceCode());
        // Remember-password was not ticked, so the number is saved with an empty password.
        assertSaved("13800000001", "");
        waitUntil(() -> ctpCount("licenceApplies") > applies); // OTSEngine.registerCTP reached the (refusing) licence server

        // singleTask: the open main screen gets the login's intent instead of a second (empty) one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                home.getPackageManager().getActivityInfo(home.getComponentName(), 0).launchMode);
        // newIntent mimics singleTask delivery. The same main screen then loads the account for
        // the newly logged-in number, which the wait below observes.
        controller.newIntent(back);
        waitUntil(() -> text(home, R.id.hfsy_tv_1).contains("45.60"));
        assertEquals("720.00", text(home, R.id.syll_tv_1));
        assertEquals("1.49GB", text(home, R.id.zll_tv_1));
        assertEquals("13800000001", text(home, R.id.mine_login_tel));
    }

    @Test
    public void wrongServicePasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phonenum, "13800000001");
        type(login, R.id.et_pwd, "654321");
        login.findViewById(R.id.btn_login).performClick();

        // The toast text comes from the server's reply, so the wait polls until it appears. The
        // login flag stays false and the screen stays open.
        waitUntil(() -> "服务密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPreferencesUtil.getIsLoginState());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyPasswordOrABadNumberIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phonenum, "13800000001");
        // With no password, the click is refused by a toast before any request is sent.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入服务密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phonenum, "1380000000");
        type(login, R.id.et_pwd, "123456");
        // A ten-digit number keeps the button disabled. performClick still runs its listener,
        // which refuses the number with the toast checked next.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        DynamicLoginActivity dynamic = Robolectric.setupActivity(DynamicLoginActivity.class);
        // Eleven digits beginning with 12 are refused, so the check covers the number's pattern,
        // not only its length.
        type(dynamic, R.id.et_phonenum, "12345678901");
        dynamic.findViewById(R.id.btn_getpwd).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(dynamic, R.id.et_phonenum, "13800000002");
        dynamic.findViewById(R.id.btn_login).performClick();
        // Logging in before asking for a code is refused.
        assertEquals("请点击获取验证码", ShadowToast.getTextOfLatestToast());

        // The sleep gives any stray request time to start, and idling runs what it posted. No
        // loading dialog and no code stored for 13800000002 together show nothing was sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no request, so no loading dialog", ShadowDialog.getLatestDialog());
        assertFalse(SharedPreferencesUtil.getIsLoginState());
        assertFalse(state().getAsJsonObject("smsCodes").has("13800000002"));
    }

    @Test
    public void rememberPasswordKeepsItInTheSavedListAndUntickingDropsIt() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phonenum, "13800000001");
        type(login, R.id.et_pwd, "123456");
        // Ticking remember asks for confirmation in a dialog. Cancelling leaves it unticked, so
        // the next tap asks again.
        login.findViewById(R.id.btn_remberpwd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        login.findViewById(R.id.btn_remberpwd).performClick(); // a cancelled choice asks again
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        login.findViewById(R.id.btn_login).performClick();
        awaitNextScreen(login);
        // With remember confirmed, the saved entry keeps the password.
        assertSaved("13800000001", "123456");

        // back at the screen for this number (as the logout does): the password is filled in; untick and log in
        Intent again = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("phoneNum", "13800000001");
        // The phoneNum extra makes the screen fill in the password saved for that number.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        assertEquals("123456", text(second, R.id.et_pwd));
        // Unticking and logging in again overwrites the saved entry with an empty password, as
        // assertSaved checks.
        second.findViewById(R.id.btn_remberpwd).performClick();
        second.findViewById(R.id.btn_login).performClick();
        awaitNextScreen(second);
        assertSaved("13800000001", "");
    }

    @Test
    public void pickingASavedLoginFillsTheFields() {
        // Two saved logins are stored. Only the second carries a password, so picking it must also
        // enable the login button.
        SharedPreferencesUtil.setLoginData2SP(Arrays.asList(new LoginInfo("13800000002", ""),
                new LoginInfo("13800000001", "123456")));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.iv_dropdown).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 picks the second entry. The pick fills both fields and closes the popup.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);

        assertEquals("13800000001", text(login, R.id.et_phonenum));
        assertEquals("123456", text(login, R.id.et_pwd));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertFalse(pop.isShowing());
    }

    @Test
    public void skipOpensTheMainScreenLoggedOut() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_ignorelogin).performClick();
        assertEquals(NewMyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(SharedPreferencesUtil.getIsLoginState());
    }

    @Test
    public void smsCodeFromTheStandInLogsIn() throws Exception {
        Intent fromPassword = new Intent(RuntimeEnvironment.getApplication(), DynamicLoginActivity.class)
                .putExtra("telInput", "13800000002");
        DynamicLoginActivity login = Robolectric.buildActivity(DynamicLoginActivity.class, fromPassword).setup().get();
        assertEquals("13800000002", text(login, R.id.et_phonenum));
        login.findViewById(R.id.btn_getpwd).performClick();
        // Confirming the dialog sends the code request. The server records the code it issued
        // under smsCodes, where awaitCode reads it.
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        String code = awaitCode("13800000002");
        // The get-code button stays disabled once a code has been requested.
        assertFalse(login.findViewById(R.id.btn_getpwd).isEnabled());

        type(login, R.id.et_pwd, code);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(NewMyActivity.class.getName(), awaitNextScreen(login).getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getIsLoginState());
        assertEquals("13800000002", SharedPreferencesUtil.getPhoneNumber());
        assertEquals("371", SharedPreferencesUtil.getProvinceCode());
        assertSaved("13800000002", "");
    }

    @Test
    public void theSmsReceiverOfTheTwoModeScreenFillsTheCodeAndLogsIn() throws Exception {
        LoginActivity2 login = Robolectric.setupActivity(LoginActivity2.class);
        type(login, R.id.ActivityLogin_EditText_phone, "13800000002");
        login.findViewById(R.id.ActivityLogin_Button_getcode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        String code = awaitCode("13800000002");

        // The permission is granted before the test itself sends SMS_RECEIVED broadcasts to the
        // screen's receiver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BROADCAST_SMS");
        // This first message differs in sender and wording and must leave the code field empty.
        // The second, from 106589996400 with the real code, fills it.
        login.sendBroadcast(sms("1065899964", "您的验证码：111111，请勿泄露。"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(login, R.id.ActivityLogin_EditText_code));
        login.sendBroadcast(sms("106589996400", "您的登录验证码：" + code + "，请勿泄露。"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, text(login, R.id.ActivityLogin_EditText_code));

        login.findViewById(R.id.ActivityLogin_Button_login).performClick();
        assertEquals(NewMyActivity.class.getName(), awaitNextScreen(login).getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getIsLoginState());
        assertEquals("371", SharedPreferencesUtil.getProvinceCode());
    }

    @Test
    public void helpScreenLeadsToSmsLoginAndResetsThePasswordBySms() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_havetrouble).performClick();
        Intent help = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginHelpActivity.class.getName(), help.getComponent().getClassName());

        LoginHelpActivity screen = Robolectric.buildActivity(LoginHelpActivity.class, help).setup().get();
        screen.findViewById(R.id.btn_findpwd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        // Confirming sends CZMM to 10086 through SmsManager. Robolectric's shadow records the last
        // message instead of sending it.
        assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("CZMM", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        TextView desc2 = (TextView) screen.findViewById(R.id.tv_desc2);
        Spanned text = (Spanned) desc2.getText();
        // The first clickable span must cover exactly the SMS login words. Clicking it opens
        // DynamicLoginActivity and finishes the help screen.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("短信验证码登录", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(desc2);
        assertEquals(DynamicLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    // ---- helpers ----

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Finds the first saved entry for the number and compares its password. A number absent from
     * the list fails instead of passing silently.
     */
    private static void assertSaved(String phone, String pwd) {
        List<LoginInfo> saved = SharedPreferencesUtil.getLoginDateFromSP();
        for (LoginInfo info : saved)
            if (info.getPhone().equals(phone)) {
                assertEquals(pwd, info.getPwd());
                return;
            }
        throw new AssertionError(phone + " not in the saved logins");
    }

    private static Intent awaitNextScreen(Activity a) throws Exception {
        // peek leaves the intent queued, so the wait does not consume it and the following get
        // still returns it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String awaitCode(String phone) throws Exception {
        // The code appears in the server state only after the request completes, so its key is
        // awaited before the value is read as a string.
        waitUntil(() -> state().getAsJsonObject("smsCodes").has(phone));
        return state().getAsJsonObject("smsCodes").get(phone).getAsString();
    }

    private static int ctpCount(String key) throws Exception {
        // Reads one counter from the licence server's admin state. A missing key gives null from
        // Gson, and getAsInt then throws NullPointerException.
        return JsonParser.parseString(get("/ctp/admin/state")).getAsJsonObject().get(key).getAsInt();
    }

    private static JsonObject state() throws Exception {
        return JsonParser.parseString(get("/admin/backend/state")).getAsJsonObject();
    }

    /** An SMS_RECEIVED broadcast holding one GSM deliver PDU (UCS-2 body) from the given sender. */
    private static Intent sms(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.writeBytes(new byte[] {0x08, (byte) 0x91, 0x68, 0x31, 0x08, 0x10, 0x00, 0x05, (byte) 0xF0}); // centre +8613800100500
        pdu.write(0x04); // SMS-DELIVER
        // The address length byte counts digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte in swapped order, so an odd count is padded with F. For
        // 1065899964 the pair "10" is parsed as "01", giving 0x01, then "65" gives 0x56.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[] {0x42, 0x10, 0x21, 0x11, 0x00, 0x00, 0x00});
        // The UCS-2 body is written as UTF-16BE, and its length byte counts octets. write keeps
        // only the low eight bits, so a body must stay within 255 bytes, which is 127 characters.
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(ud.length);
        pdu.writeBytes(ud);
        // The pdus array holds a single PDU. The 3gpp format marks it as GSM for whatever parses
        // the broadcast.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
    }
}
