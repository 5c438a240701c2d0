/*
 * Drives the bill and balance screens with Robolectric against StandInServer, whose data is reset
 * before each test and changed by admin paths in some tests. Each test opens a screen and uses
 * AppTestSupport.waitUntil until the answer shows. It then reads texts by id, or the joined
 * visible texts, and follows started intents to the next screen. texts lays the window out at a
 * fixed size before collect walks it, and tap turns an angle on the bill ring into a touch point.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.fragment.HomeFragment;
import zz.dela.cmcc.traffic.test.TaoCanYuLiangActivity;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * The balance and bill screens for 13800000001 (stand-in data: plan 58元; this month's bill 58.00 + 3.20, last month's
 * 58.00 + 12.50 + 5.00, no bill five months back).
 */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    @Before
    public void login() throws Exception {
        // The reset runs before every test, so changes made through admin set paths never carry
        // into the next test.
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
    }

    @Test
    public void billChartShowsTheMonthsPartsLargestFirstAndTheEmptyState() throws Exception {
        ChargeBillActivity screen = Robolectric.setupActivity(ChargeBillActivity.class);
        // The wait is on the part name because the bill arrives from a worker thread; the first
        // part shown is the fixed fee.
        waitUntil(() -> text(screen, R.id.ActivityChargeBill_TextView_SecondMenuName).equals("固定费用"));
        assertEquals("58.00", text(screen, R.id.ActivityChargeBill_TextView_SecondMenuMoney));
        assertEquals("本月账单未出账，请以次月出账后数据为准", text(screen, R.id.ActivityChargeBill_TextView_Foot));

        // Month5 shows last month, whose three parts total 75.50.
        screen.findViewById(R.id.ActivityChargeBill_TextView_Month5).performClick();
        waitUntil(() -> screen.findViewById(R.id.ActivityChargeBill_TextView_SecondMenuName).getVisibility() == View.VISIBLE);
        // last month: 58.00 (276.6°), 12.50 (59.6°), 5.00 (23.8°); a tap at 300° from the top selects the second part
        tap(((LinearLayout) screen.findViewById(R.id.ActivityChargeBill_LinearLayout_BillTypes)).getChildAt(0), 300);
        assertEquals("上网费", text(screen, R.id.ActivityChargeBill_TextView_SecondMenuName));
        assertEquals("12.50", text(screen, R.id.ActivityChargeBill_TextView_SecondMenuMoney));
        screen.findViewById(R.id.ActivityChargeBill_LinearLayout_OpenThirdMenu).performClick();
        // The opened third menu lists each item's name and amount, which texts joins with its
        // separator.
        assertTrue(texts(screen).contains("国内流量超出 | 12.50"));

        get("/admin/backend/set?path=accounts.0.bills.0.month&value=" + URLEncoder.encode("\"-9\"", "UTF-8"));
        // With bill 0 moved to month -9 by the admin call above, Month6 finds no bill. It shows
        // the not-yet-billed foot and hides the third-menu opener.
        screen.findViewById(R.id.ActivityChargeBill_TextView_Month6).performClick();
        waitUntil(() -> screen.findViewById(R.id.ActivityChargeBill_TextView_Foot).getVisibility() == View.VISIBLE);
        assertEquals("本月账单尚未出账，请在出账后查询账单明细 ", text(screen, R.id.ActivityChargeBill_TextView_Foot));
        assertEquals(View.GONE, screen.findViewById(R.id.ActivityChargeBill_LinearLayout_OpenThirdMenu).getVisibility());
    }

    @Test
    public void billDetailsListEachPartAndItsItemsPerMonth() throws Exception {
        // TYPE "1" with isShowLastMonth opens the details on last month: 58.00 + 12.50 + 5.00 =
        // 75.50.
        Intent intent = new Intent().putExtra(DetailsPhoneActivity.TYPE, "1").putExtra("isShowLastMonth", true);
        DetailsPhoneActivity screen = Robolectric.buildActivity(DetailsPhoneActivity.class, intent).setup().get();
        waitUntil(() -> text(screen, R.id.tv_bills_total).equals("75.50元"));
        assertEquals("我的账单", screen.getTitle().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_pay).getVisibility());
        ((android.widget.ExpandableListView) screen.findViewById(R.id.edlv_detail)).expandGroup(1);
        waitUntil(() -> texts(screen).contains("上网费 | 12.50元 | 国内流量超出 | 12.50元"));
        assertTrue(texts(screen).contains("固定费用 | 58.00元"));

        // Month1, five months back, has no bill, so the total drops to 0.00 and the list is empty.
        screen.findViewById(R.id.ActivityChargeBill_TextView_Month1).performClick();
        waitUntil(() -> text(screen, R.id.tv_bills_total).equals("0.00元"));
        assertEquals(0, ((android.widget.ExpandableListView) screen.findViewById(R.id.edlv_detail)).getCount());
    }

    @Test
    public void feeDetailsShowThisMonthsBillAndOpenTheMonthlyBills() throws Exception {
        // The fee remainder is stored locally and shown as is, while 61.20 is this month's 58.00 +
        // 3.20.
        SharedPreferencesUtil.setFeeRemain("45.60");
        DetailsPhoneActivity2 screen = Robolectric.setupActivity(DetailsPhoneActivity2.class);
        waitUntil(() -> text(screen, R.id.tv_bills_total).equals("61.20元")
                && screen.findViewById(R.id.foot_recommend).getVisibility() == View.VISIBLE);
        assertEquals("45.60元", text(screen, R.id.hfsyTv));
        assertTrue(texts(screen).contains("语音通信费"));

        // The history button sits in the action bar's custom view, not in the content view.
        screen.getActionBar().getCustomView().findViewById(R.id.TitleBar_TextView_HistoryBills).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        MyBillsActivity bills = Robolectric.buildActivity(MyBillsActivity.class, next).setup().get();
        waitUntil(() -> text(bills, R.id.bills_total_tv).equals("61.20元"));
        // month_tv5 is last month, so the total becomes 75.50.
        bills.findViewById(R.id.month_tv5).performClick();
        waitUntil(() -> text(bills, R.id.bills_total_tv).equals("75.50元"));
        assertTrue(texts(bills).contains("增值业务费"));
        assertEquals(View.GONE, bills.findViewById(R.id.foot).getVisibility());
        // month_tv1 has no bill, which leaves the list with no rows.
        bills.findViewById(R.id.month_tv1).performClick();
        waitUntil(() -> text(bills, R.id.bills_total_tv).equals("0.00元"));
        assertEquals(0, ((android.widget.ListView) bills.findViewById(R.id.bills_lv)).getCount());
    }

    @Test
    public void planBalanceAndDataDetailsShowThePlanTheHomeScreenLoaded() throws Exception {
        // little data left: 50 + 50 of 1524 MB, so the balance screen advises a data package
        get("/admin/backend/set?path=accounts.0.plan.resources.2.remain&value=50");
        get("/admin/backend/set?path=accounts.0.plan.resources.3.remain&value=50");
        // The home screen is started first and must load all four plan resources into
        // HomeFragment.everyMealInfos before the other screens are built.
        NewMyActivity home = Robolectric.setupActivity(NewMyActivity.class);
        waitUntil(() -> HomeFragment.everyMealInfos != null && HomeFragment.everyMealInfos.size() == 4);

        AKeyQueryActivity balance = Robolectric.setupActivity(AKeyQueryActivity.class);
        waitUntil(() -> balance.findViewById(R.id.lt_foot_l).getVisibility() == View.VISIBLE);
        String shown = texts(balance);
        // 74 of 200 minutes used is 37%.
        assertTrue(shown, shown.contains("国内主叫 | 37% | 已用74分钟 | /200分钟"));
        // 974 of 1024 MB used is about 95.1%, shown as 95%. Large figures wrap with a newline
        // before their unit.
        assertTrue(shown, shown.contains("国内通用流量 | 95% | 已用974.00\nM | /1.00\nG"));

        // the home's voice figure opens the plan remainder: each resource's name, amount left and total
        home.findViewById(R.id.ll_yy_y).performClick();
        Activity remainder = Robolectric.buildActivity(TaoCanYuLiangActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shown = texts(remainder);
        // 126 minutes left of 200 agrees with the 74 used.
        assertTrue(shown, shown.contains("| 语音剩余 | 126分钟 | 总共200分钟"));

        home.findViewById(R.id.FragmentHome_FrameLayout_TopBigCircle).performClick();
        TrafficSubsidiaryActivity details = Robolectric
                .buildActivity(TrafficSubsidiaryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A total of 1524 MB is 1.49 G (1524 / 1024 = 1.488), and the two 50 MB remainders set
        // above add up to 100.00M.
        assertEquals("1.49G", text(details, R.id.traffic_all));
        assertEquals("100.00M", text(details, R.id.remain_use));
        shown = texts(details);
        // 450 used of 500 leaves one of the 50 MB remainders set above.
        assertTrue(shown, shown.contains("省内专用流量 | 已用450.00\nM | /500.00\nM"));
        details.findViewById(R.id.btn_pay_flowpackage).performClick();
        // The package button on the data details screen leads to the top-up screen.
        assertEquals(FlowSupplyActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The visible texts of the window, joined by " | ". */
    private static String texts(Activity screen) {
        // The decor view is measured and laid out at 480 by 4000 so every view has a size before
        // the walk; the tall height leaves room for long screens.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return collect(root, new StringBuilder()).toString();
    }

    private static StringBuilder collect(View view, StringBuilder out) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts inside a hidden
        // group are left out.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The separator is added only between entries, never before the first one.
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** A tap on the ring at the given angle, clockwise from the top. */
    private static void tap(View ring, double degrees) {
        // Subtracting 90° turns "clockwise from the top" into the screen's angle from the x axis,
        // with y growing downward. For example, 300° becomes 210°, a point left of and above the
        // centre.
        double r = Math.toRadians(degrees - 90);
        // The touch point is 100 px from the view's centre.
        float x = ring.getWidth() / 2f + (float) (100 * Math.cos(r)), y = ring.getHeight() / 2f + (float) (100 * Math.sin(r));
        long t = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same time and place make a tap with no movement.
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
