/*
 * Robolectric tests of points exchange, card recharge and pay records, run against StandInServer
 * with 13800000001 logged in and 3280 points stored. Offer lists and records come from the server
 * and are awaited. Exchanges end in an SMS intent to 10658999 whose body is the offer's code. Card
 * recharge goes to the server and is checked through the account's balance and pay records. The
 * helpers find fragment lists by class, build list rows from the adapter, and read text from
 * activities or dialogs.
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
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.fragment.ExchangeTrafficFragment;
import zz.dela.cmcc.traffic.fragment.ExchangeTrafficFragment2;
import zz.dela.cmcc.traffic.fragment.ExchangeTrafficFragment3;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** Points exchange (busi!queryPointToFlows/Fee/Call, SMS), card recharge (busi!cardPay), pay records (busi!getPayRecord). */
@RunWith(RobolectricTestRunner.class)
public class PointsAndRechargeTest {

    /**
     * CARD has the 18 digits the recharge screen asks for.
     */
    private static final String PHONE = "13800000001", CARD = "123456789012345678";

    @Before
    public void login() throws Exception {
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber(PHONE);
        // The exchange screens read points from preferences. 3280 lies between the 3000 and 5000
        // offers, which splits them into covered and not covered.
        SharedPreferencesUtil.setPoint("3280"); // the account's points, as the home screen saves them
    }

    @Test
    public void theThreeListsShowTheOffersAndACoveredGiftIsExchangedBySms() throws Exception {
        IntegralToTrafficActivity screen = Robolectric.buildActivity(IntegralToTrafficActivity.class).setup().get();
        assertEquals("3280", text(screen, R.id.exchange_tv_point));
        // The three pages each hold a list with the same id, so list() tells them apart by
        // fragment class.
        ListView flows = list(screen, ExchangeTrafficFragment.class), fees = list(screen, ExchangeTrafficFragment2.class),
                calls = list(screen, ExchangeTrafficFragment3.class);
        // The three lists fill from separate replies, so one wait covers all three counts.
        waitUntil(() -> flows.getCount() == 2 && fees.getCount() == 5 && calls.getCount() == 1);
        assertEquals("10元话费", row(fees, 0, R.id.ItemFragmentExchangeTraffic2_TextView_ProductName).getText().toString());
        assertEquals("60分钟通话", row(calls, 0, R.id.ItemFragmentExchangeTraffic2_TextView_ProductName).getText().toString());
        // A cost within the points is drawn orange and one above them gray. Row 2 costs 3000,
        // which is at most 3280; row 3 costs 5000, which is more.
        int covered = row(fees, 2, R.id.ItemFragmentExchangeTraffic2_TextView_Point).getCurrentTextColor(); // 3000
        assertEquals(screen.getResources().getColor(R.color.jfdh_orange), covered);
        int beyond = row(fees, 3, R.id.ItemFragmentExchangeTraffic2_TextView_Point).getCurrentTextColor(); // 5000
        assertEquals(screen.getResources().getColor(R.color.jfdh_gray), beyond);

        ExchangeTrafficDetailActivity detail = detail(screen, flows, 0); // 100M流量 for 600
        assertEquals("100M流量", text(detail, R.id.tv_sjllb));
        detail.findViewById(R.id.tv_bills_total).performClick();
        // Confirming opens the SMS composer with the offer's code instead of calling the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals("smsto:10658999", sms.getDataString());
        assertEquals("DHLL100", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aGiftBeyondThePointsIsRefused() throws Exception {
        // 1000 points fall short of the 2400 the second flow offer costs.
        SharedPreferencesUtil.setPoint("1000");
        IntegralToTrafficActivity screen = Robolectric.buildActivity(IntegralToTrafficActivity.class).setup().get();
        ListView flows = list(screen, ExchangeTrafficFragment.class);
        waitUntil(() -> flows.getCount() == 2);
        ExchangeTrafficDetailActivity detail = detail(screen, flows, 1); // 500M流量 for 2400
        detail.findViewById(R.id.tv_bills_total).performClick();
        assertEquals("积分不足，不能兑换", ShadowToast.getTextOfLatestToast());
        // The refusal starts nothing, so no SMS intent is recorded.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void pointsBuyCreditByTheChosenTilesCode() throws Exception {
        MobilePayActivity2 screen = Robolectric.buildActivity(MobilePayActivity2.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.soft_viewpager)).setCurrentItem(1);
        waitUntil(() -> screen.findViewById(R.id.layout_5).isShown());
        assertEquals("3280", text(screen, R.id.integrate_remain_tv));
        // Tiles follow the same rule as the list colours: the tile within 3280 points is enabled
        // and the one above is not.
        assertTrue(screen.findViewById(R.id.layout_3).isEnabled()); // 3000
        assertFalse(screen.findViewById(R.id.layout_4).isEnabled()); // 5000
        screen.findViewById(R.id.layout_3).performClick();
        // Picking the 3000 tile sets the button label to its 30 yuan credit and the SMS body to
        // DHHF30.
        assertEquals("兑换30元话费", text(screen, R.id.btn_exchange_integrate));
        screen.findViewById(R.id.btn_exchange_integrate).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:10658999", sms.getDataString());
        assertEquals("DHHF30", sms.getStringExtra("sms_body"));
    }

    @Test
    public void exchangingWithoutTappingATileSendsTheCodeOfTheTileShownSelected() throws Exception {
        MobilePayActivity2 screen = Robolectric.buildActivity(MobilePayActivity2.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.soft_viewpager)).setCurrentItem(1);
        waitUntil(() -> screen.findViewById(R.id.layout_5).isShown());
        screen.findViewById(R.id.btn_exchange_integrate).performClick(); // the last covered tile, 3000, is selected
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("DHHF30", sms.getStringExtra("sms_body"));
    }

    @Test
    public void withNoPointsStoredYetTheCreditTabOpensWithoutTiles() throws Exception {
        SharedPreferencesUtil.setPoint(""); // the home screen has not loaded the points yet
        MobilePayActivity2 screen = Robolectric.buildActivity(MobilePayActivity2.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.soft_viewpager)).setCurrentItem(1);
        for (int i = 0; i < 10; i++) { // the offers' answer arrives
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Empty stored points show as empty text, no tile is shown, and the screen stays open.
        assertEquals("", text(screen, R.id.integrate_remain_tv));
        assertFalse(screen.findViewById(R.id.layout_1).isShown());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPaidCardRechargeRaisesTheBalanceAddsARecordAndShowsSuccess() throws Exception {
        get("/admin/backend/paid?phone=" + PHONE);
        MobilePayActivity2 screen = recharge(CARD);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MobilePaySucceedActivity.class.getName(), next.getComponent().getClassName());
        JsonObject account = account();
        // The balance rises by 50 from 45.60, the figure the unpaid test keeps, and a third pay
        // record is added.
        assertEquals("95.60", account.get("balance").getAsString());
        assertEquals(3, account.getAsJsonArray("payRecords").size());
        MobilePaySucceedActivity done = Robolectric.buildActivity(MobilePaySucceedActivity.class, next).setup().get();
        done.findViewById(R.id.prepaid_phone_succeed_affirm).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void anUnpaidCardRechargeShowsTheFailureAndChangesNothing() throws Exception {
        MobilePayActivity2 screen = recharge(CARD);
        // Failure shows a dialog titled 充值未成功. text() returns an empty string for a missing view,
        // so the wait keeps polling instead of throwing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && "充值未成功".equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_TextView_Title))));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("45.60", account().get("balance").getAsString());
    }

    @Test
    public void anEmptyPasswordOrNumberIsRefusedBeforeAnyRequest() throws Exception {
        // An empty password fails the 18-digit check first. Clearing the prefilled number then
        // fails the number check.
        MobilePayActivity2 screen = recharge("");
        assertEquals("请输入18位充值卡密码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.prepaid_phone_number)).setText("");
        screen.findViewById(R.id.prepaid_phone_affirm).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // getLatestDialog is null only because no dialog of any kind showed during this test.
        assertNull(ShadowDialog.getLatestDialog()); // no request: its loading dialog never showed
    }

    @Test
    public void thePayRecordsListTheAccountsPayments() throws Exception {
        get("/admin/backend/set?path=accounts.0.payRecords.0.pay_date&value=%22-0%22"); // paid today
        MobilePayActivity2 pay = Robolectric.buildActivity(MobilePayActivity2.class).setup().get();
        pay.findViewById(R.id.jiaoFei).performClick();
        // The jiaoFei button starts the records screen, and its intent is replayed into a fresh
        // MyPayRecordsActivity.
        Intent next = shadowOf(pay).getNextStartedActivity();
        MyPayRecordsActivity screen = Robolectric.buildActivity(MyPayRecordsActivity.class, next).setup().get();
        ListView records = (ListView) screen.findViewById(R.id.my_pay_record_lv);
        waitUntil(() -> records.getAdapter() != null && records.getCount() > 0);
        assertEquals("100元", row(records, 0, R.id.payRecrod_value).getText().toString());
        assertEquals("第三方支付（手机支付、联动优势等）", row(records, 0, R.id.payRecrod_name).getText().toString());
        // Only the date's format is checked, because the date is set relative to the day the test
        // runs.
        assertTrue(row(records, 0, R.id.payRecrod_date).getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日"));
    }

    /** The card tab of the recharge screen with the stored number and the given password, confirmed. */
    private static MobilePayActivity2 recharge(String password) {
        MobilePayActivity2 screen = Robolectric.buildActivity(MobilePayActivity2.class).setup().get();
        // The number field is prefilled with the stored phone number, which the account checks on
        // the server rely on.
        assertEquals(PHONE, text(screen, R.id.prepaid_phone_number));
        ((EditText) screen.findViewById(R.id.prepaid_phone_password)).setText(password);
        screen.findViewById(R.id.prepaid_phone_affirm).performClick();
        return screen;
    }

    private static ExchangeTrafficDetailActivity detail(Activity screen, ListView list, int position) {
        // The row view is passed as null, so this works only while the click handler reads the
        // position and not the view.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(ExchangeTrafficDetailActivity.class, intent).setup().get();
    }

    private static ListView list(FragmentActivity screen, Class<?> page) {
        // Matches the exact class, not subclasses. A page whose fragment is not added yet fails
        // with AssertionError.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f.getClass() == page) return (ListView) f.getView().findViewById(R.id.ExchangeTrafficFragment2_ListView);
        throw new AssertionError(page + " not shown");
    }

    private static TextView row(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        // Rows are built fresh from the adapter, so rows off screen can be read without scrolling.
        return (TextView) adapter.getView(position, null, list).findViewById(id);
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(android.view.View view) {
        // A missing view reads as an empty string, so looking up a view that is absent does not
        // throw.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static JsonObject account() throws Exception {
        // The phone query returns this account's object, whose balance and payRecords the recharge
        // tests read.
        return JsonParser.parseString(get("/admin/backend/state?phone=" + PHONE)).getAsJsonObject();
    }
}
