/*
 * Exercises the data top-up screens with Robolectric against StandInServer, reset before each test
 * with a login stored in SharedPreferencesUtil. Orders go through the list or detail screen and
 * its confirmation dialogs. The outcome is checked both in the dialog text and in SERVICES, the
 * services query for the number. Whether an order succeeds depends on whether the admin paid path
 * was called for the number first.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gghl.view.MyPagerGalleryView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.ui.HorizontalListView;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** Data top-ups: the packages of each kind (busi!buyJybFlows, buyKxbFlows, busi2!findFlowPackages), ordering (busi!dgjy). */
@RunWith(RobolectricTestRunner.class)
public class DataTopUpTest {

    /**
     * The services query whose text shows whether an ordered package has taken effect.
     */
    private static final String SERVICES = "/front/hn/busi!getAllBusi?phoneNumber=13800000001";

    @Before
    public void login() throws Exception {
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
        // Province code 371 is the default for every test; the first test overrides it before
        // building its screen.
        SharedPreferencesUtil.setProvinceCode("371");
    }

    @Test
    public void theTopUpScreenOpensOffersAndPackageLists() {
        // This is set before the screen is built, so the screen is created with this province from
        // the start.
        SharedPreferencesUtil.setProvinceCode("531");
        FlowSupplyActivity screen = Robolectric.buildActivity(FlowSupplyActivity.class).setup().get();
        MyPagerGalleryView gallery = (MyPagerGalleryView) screen.findViewById(R.id.ActivityFlowSupply_MyPagerGalleryView);
        assertEquals(4, gallery.getAdapter().getCount()); // the data left, then three offers
        // After jumping to page 2 and idling, the child whose left edge equals the scroll offset
        // is the one on screen, and clicking it opens offer 2.
        gallery.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < gallery.getChildCount(); i++)
            if (gallery.getChildAt(i).getLeft() == gallery.getScrollX()) gallery.getChildAt(i).performClick();
        Intent offer = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransactionActivity.class.getName(), offer.getComponent().getClassName());
        // The offer index travels in the youhui extra.
        assertEquals(2, offer.getIntExtra("youhui", 0));
        screen.findViewById(R.id.ActivityFlowSupply_LinearLayout_FlowCanChoosePackage).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(FlowSupplyListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen learns which kind of package to show from this extra.
        assertEquals("FlowCanChoosePackage", list.getStringExtra("Action_Goto_FlowSupplyPackageDetails"));
    }

    @Test
    public void anAddOilPackageOrderedByAPaidNumberIsInTheNextServiceQuery() throws Exception {
        get("/admin/backend/paid?phone=13800000001");
        // Marking the number paid first lets the 100M order succeed and appear in the services
        // query.
        assertEquals("订购成功！", orderFirstPackage());
        assertTrue(get(SERVICES).contains("流量包100M"));
    }

    @Test
    public void anUnpaidOrderIsRefusedAndOrdersNothing() throws Exception {
        // Without the paid call, the order fails, the dialog gives the reason, and the services
        // query lists no package at all.
        assertEquals("订购失败！", orderFirstPackage());
        assertEquals("未支付，订购未完成", text(ShadowDialog.getLatestDialog(), R.id.ActivityFlowSupplyList_TextView_OrderPackageDescribe));
        assertFalse(get(SERVICES).contains("流量包"));
    }

    @Test
    public void aCrossMonthPackageIsOrderedBySmsWithItsCode() throws Exception {
        // A cross-month package is not ordered over HTTP. Confirming it starts an SMS intent whose
        // body is the package code.
        FlowSupplyListActivity screen = listScreen("FlowKuaYuePackage");
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.ActivityFlowSupplyList_LinearLayout_Package)).getChildAt(0))
                .getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ActivityFlowSupplyList_TextView_Ok1).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("KYB60", sms.getStringExtra("sms_body"));
    }

    @Test
    public void anOptionalPackageIsChosenInTheRowsAndOrderedOnItsDetailScreen() throws Exception {
        get("/admin/backend/paid?phone=13800000001");
        TrafficRefueBoActivity screen = Robolectric.buildActivity(TrafficRefueBoActivity.class).setup().get();
        HorizontalListView optional = (HorizontalListView) screen.findViewById(R.id.horizon_listview2);
        // The optional row gets its adapter only once the request answers.
        waitUntil(() -> optional.getAdapter() != null);
        ((ViewGroup) optional.getChildAt(0)).getChildAt(1).performClick(); // 1G for 30元/月
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The chosen 1G package passes its code KXB30 to the detail screen.
        assertEquals("KXB30", detail.getStringExtra("bossCode"));
        TrafficRefueBoActivityDetail order = Robolectric.buildActivity(TrafficRefueBoActivityDetail.class, detail).setup().get();
        order.findViewById(R.id.btn_jiayou_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        // Only the start of the message is checked; any text after "订购成功！" is ignored.
        waitUntil(() -> text(ShadowDialog.getLatestDialog(), R.id.DialogConfirm_TextView_Message).startsWith("订购成功！"));
        assertTrue(get(SERVICES).contains("流量包1G"));
    }

    /** Orders the first add-oil package (100M) through the list screen; the result dialog's title. */
    private static String orderFirstPackage() throws Exception {
        FlowSupplyListActivity screen = listScreen("FlowAddOilPackage");
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ActivityFlowSupplyList_LinearLayout_Package)).getChildAt(0);
        // The first row holds three packages, and child 0 is the 100M one that gets ordered.
        assertEquals(3, row.getChildCount());
        row.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ActivityFlowSupplyList_TextView_Ok1).performClick();
        // The result view exists only once the result dialog has replaced the confirmation, so the
        // wait polls for it.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ActivityFlowSupplyList_TextView_OrderResult) != null);
        return text(ShadowDialog.getLatestDialog(), R.id.ActivityFlowSupplyList_TextView_OrderResult);
    }

    private static FlowSupplyListActivity listScreen(String kind) throws Exception {
        Intent intent = new Intent().putExtra("Action_Goto_FlowSupplyPackageDetails", kind);
        FlowSupplyListActivity screen = Robolectric.buildActivity(FlowSupplyListActivity.class, intent).setup().get();
        View packages = screen.findViewById(R.id.ActivityFlowSupplyList_LinearLayout_Package);
        // Packages are added after the request answers, so an empty container means the list has
        // not loaded yet.
        waitUntil(() -> ((ViewGroup) packages).getChildCount() > 0);
        return screen;
    }

    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        // A missing view yields an empty string, so a wait on it keeps polling instead of
        // throwing.
        return view == null ? "" : ((TextView) view).getText().toString();
    }
}
