package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.BusinessQuery;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** Subscribed services (busi!getAllBusi) and cancelling one (busi!prodUnOrder, busi2!cancelBusi). */
@RunWith(RobolectricTestRunner.class)
public class SubscribedServicesTest {

    @Before
    public void login() throws Exception {
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
    }

    @Test
    public void managingTheValueAddedListUnsubscribesAService() throws Exception {
        AlreadyOrderBusinessActivity screen = Robolectric.buildActivity(AlreadyOrderBusinessActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.ActivityAlreadyOrderBusiness_ViewPager);
        // The pager gets its adapter only after the service list has been answered, so everything
        // below waits on this.
        waitUntil(() -> pager.getAdapter() != null);
        assertTrue(((RadioButton) screen.findViewById(R.id.ActivityAlreadyOrderBusiness_RadioButton1)).isChecked());
        // With value-added entries present the screen opens on page 1 with RadioButton1 checked,
        // whereas the plan-only test below finds RadioButton0 checked.
        assertEquals(1, pager.getCurrentItem()); // the value-added page, after the plan's
        View manager = screen.getActionBar().getCustomView().findViewById(R.id.TitleBar_TextView_Manager);
        assertEquals(View.VISIBLE, manager.getVisibility());
        manager.performClick();
        // The row is built after the manager click with a fresh getView call, so it reflects the
        // manage mode in which the unsubscribe button is visible.
        ListView services = listOf(pager, "手机报");
        View unsubscribe = services.getAdapter().getView(0, null, services)
                .findViewById(R.id.ActivityAlreadyOrderBusiness_Button_Unsubscribe1);
        assertEquals(View.VISIBLE, unsubscribe.getVisibility());
        unsubscribe.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ActivityAlreadyOrderBusiness_TextView_DialogOk).performClick();
        // The toast is shown only after the server answers the cancel, so the checks below wait
        // for it.
        waitUntil(() -> "退订成功".equals(ShadowToast.getTextOfLatestToast()));
        // The page's list drops from two rows to one.
        assertEquals(1, services.getAdapter().getCount());
        assertFalse(get("/front/hn/busi!getAllBusi?phoneNumber=13800000001").contains("手机报"));
    }

    @Test
    public void withOnlyPlanEntriesThereIsNothingToManage() throws Exception {
        get("/admin/backend/set?path=accounts.0.services&value=" + URLEncoder.encode("[{\"busi_type\":\"01\","
                + "\"buness_type\":\"01\",\"busi_name\":\"4G飞享套餐58元\",\"busi_fee\":\"58元/月\",\"valid_date\":\"20140201\"}]", "UTF-8"));
        AlreadyOrderBusinessActivity screen = Robolectric.buildActivity(AlreadyOrderBusinessActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.ActivityAlreadyOrderBusiness_ViewPager);
        waitUntil(() -> pager.getAdapter() != null);
        assertTrue(((RadioButton) screen.findViewById(R.id.ActivityAlreadyOrderBusiness_RadioButton0)).isChecked());
        // With nothing on the value-added side, the title bar's manager button is hidden.
        assertEquals(View.GONE, screen.getActionBar().getCustomView()
                .findViewById(R.id.TitleBar_TextView_Manager).getVisibility());
    }

    @Test
    public void swipingARowOfTheValueAddedTabCancelsItsService() throws Exception {
        BusinessQueryActivity screen = Robolectric.buildActivity(BusinessQueryActivity.class).setup().get();
        RadioButton valueAdded = (RadioButton) screen.findViewById(R.id.tx_zz);
        // The value-added tab becomes visible only once the data has arrived.
        waitUntil(() -> valueAdded.getVisibility() == View.VISIBLE);
        valueAdded.performClick();
        ListView rows = (ListView) screen.findViewById(R.id.slv_delt);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(2, rows.getAdapter().getCount());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        // The wait ends only when the cancelled row is gone and the value-added tab is still the
        // checked one.
        waitUntil(() -> rows.getAdapter().getCount() == 1 && valueAdded.isChecked());
        // 来电提醒 is the one service left after 手机报 is removed.
        assertEquals("来电提醒", ((BusinessQuery) rows.getAdapter().getItem(0)).getBusi_name());
        assertFalse(get("/front/hn/busi!getAllBusi?phoneNumber=13800000001").contains("手机报"));
    }

    /**
     * Scans the pager's current child views, each cast to ListView, and returns the one whose
     * first item has the given name. It throws AssertionError when no page matches.
     */
    private static ListView listOf(ViewPager pager, String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i);
            if (((BusinessQuery) list.getAdapter().getItem(0)).getBusi_name().equals(name)) return list;
        }
        throw new AssertionError(name + " is on no page");
    }
}
