/*
 * Exercises the discovery screens against a local test server, with a logged-in user in province
 * 371. It covers the discovery menu's entries, the province's activity list, phone-number lookup,
 * nearby business halls, 4G knowledge and web pages. Most tests build one activity, wait for its
 * asynchronous load, then check its views or the intent it started. When the started screen's
 * content matters, the test builds that screen from the intent. The location comes from the
 * device.location system property, which the teardown clears so the no-location test sees none.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.NearbyBusinessInfo;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** Discovery: its entries, activities, number lookup, nearby halls, 4G knowledge and web pages against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FoundTest {

    @Before
    public void login() throws Exception {
        StandInServer.ensureRunning();
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber("13800000001");
        SharedPreferencesUtil.setProvinceCode("371");
    }

    @After
    public void noLocation() {
        // Cleared after every test so a location set by one test cannot carry into the no-location
        // case.
        System.clearProperty("device.location");
    }

    @Test
    public void discoveryRowsOpenTheirScreensAndNeedALogin() {
        Activity found = Robolectric.buildActivity(FoundFragmentActivity.class).setup().get();
        // Rows and expected screens are parallel arrays: entry i of one pairs with entry i of the
        // other.
        int[] rows = {R.id.FragmentFound_LinearLayout_Nearby, R.id.FragmentFound_LinearLayout_AttributionQuery,
                R.id.FragmentFound_LinearLayout_4GKnowledge, R.id.FragmentFound_LinearLayout_HuoDong,
                R.id.FragmentFound_LinearLayout_LoveFlow};
        Class<?>[] screens = {NearByMobileBusinessActivity.class, AttributionQueryActivity.class,
                FourGKnowledgeActivity.class, HuoDongListActivity.class, LoveFlowActivity.class};
        for (int i = 0; i < rows.length; i++) {
            found.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes each started intent in turn, so each click is checked
            // against its own screen.
            assertEquals(screens[i].getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());
        }
        // Once logged out, building the discovery screen at once starts the login screen and
        // finishes itself.
        SharedPreferencesUtil.setIsLoginState(false);
        Activity gated = Robolectric.buildActivity(FoundFragmentActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(gated).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gated.isFinishing());
    }

    @Test
    public void activitiesOfTheProvinceListedAndOpenedInTheWebScreen() throws Exception {
        HuoDongListActivity screen = Robolectric.buildActivity(HuoDongListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lst_main);
        // The list becomes visible once the province's activities have loaded.
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("流量加油包五折", ((TextView) row.findViewById(R.id.nameTV)).getText().toString());
        // Clicking the row starts LoadWebActivity. Building it from that intent shows it loads the
        // activity's page from Http.HOST.
        row.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        LoadWebActivity web = Robolectric.buildActivity(LoadWebActivity.class, page).setup().get();
        assertEquals(Http.HOST + "/hd/1", loaded(web, R.id.ActivityLoadWeb_WebView));
    }

    @Test
    public void numberLookupAnswersTheProvinceAndCity() throws Exception {
        AttributionQueryActivity screen = Robolectric.buildActivity(AttributionQueryActivity.class).setup().get();
        // The query field is filled in from the stored number.
        assertEquals("13800000001", ((EditText) screen.findViewById(R.id.ActivityAttributionQuery_EditText_QueryNumber)).getText().toString());
        screen.findViewById(R.id.ActivityAttributionQuery_Button_Query).performClick();
        TextView province = screen.findViewById(R.id.ActivityAttributionQuery_TextView_Province);
        // The province view becomes visible only when the lookup answer arrives.
        waitUntil(() -> province.getVisibility() == View.VISIBLE);
        assertEquals("所属省份：河南", province.getText().toString());
        assertEquals("所属城市：郑州", ((TextView) screen.findViewById(R.id.ActivityAttributionQuery_TextView_City)).getText().toString());
    }

    @Test
    public void emptyOrMalformedNumberRefusedBeforeAnyRequest() {
        AttributionQueryActivity screen = Robolectric.buildActivity(AttributionQueryActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.ActivityAttributionQuery_EditText_QueryNumber);
        // Each case pairs an input with its expected toast: empty, ten digits, and eleven digits
        // starting with 2.
        String[][] cases = {{"", "请输入手机号码"}, {"1380000000", "请输入正确的手机号码"}, {"23800000001", "请输入正确的手机号码"}};
        for (String[] c : cases) {
            number.setText(c[0]);
            screen.findViewById(R.id.ActivityAttributionQuery_Button_Query).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // No dialog may appear at all, which shows none of the inputs started a query.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nearbyHallsListedAndOneOpensItsRouteWithItsDistance() throws Exception {
        // Latitude, longitude and city name, separated by commas, are read as the device location.
        System.setProperty("device.location", "34.7466,113.6253,郑州市");
        NearByMobileBusinessActivity screen = Robolectric.buildActivity(NearByMobileBusinessActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.nearby_business_lv);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        NearbyBusinessInfo first = (NearbyBusinessInfo) list.getAdapter().getItem(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The route screen is built from the started intent. It must show the first hall's
        // distance and the city given in the location property.
        Activity route = Robolectric.buildActivity(NearByMobileBusinessActivity2.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("直线距离约" + first.getDistance() + "米", ((TextView) route.findViewById(R.id.nearby_route_distance_tv)).getText().toString());
        assertEquals("郑州市", ((TextView) route.findViewById(R.id.nearby_route_city_tv)).getText().toString());
    }

    @Test
    public void nearbySearchWithoutALocationFails() {
        NearByMobileBusinessActivity screen = Robolectric.buildActivity(NearByMobileBusinessActivity.class).setup().get();
        // Idling runs the posted search, which reports failure without a location and sets no
        // adapter on the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) screen.findViewById(R.id.nearby_business_lv)).getAdapter());
    }

    @Test
    public void fourGKnowledgeListedFromTheServer() throws Exception {
        FourGKnowledgeActivity screen = Robolectric.buildActivity(FourGKnowledgeActivity.class).setup().get();
        // The list view may not exist until the content loads, so the wait covers both its
        // presence and its adapter.
        waitUntil(() -> screen.findViewById(R.id.common_problem_listview) != null
                && ((ListView) screen.findViewById(R.id.common_problem_listview)).getAdapter() != null);
        assertEquals(2, ((ListView) screen.findViewById(R.id.common_problem_listview)).getAdapter().getCount());
    }

    @Test
    public void webPagesComeFromTheStandIn() throws Exception {
        Intent intent = new Intent().putExtra(LoadWebActivity.TYPE, LoadWebActivity.TYPE_10085);
        LoadWebActivity web = Robolectric.buildActivity(LoadWebActivity.class, intent).setup().get();
        String url = Http.HOST + "/web/labs.chinamobile.com/mblog/1273893_229516";
        assertEquals(url, loaded(web, R.id.ActivityLoadWeb_WebView));
        // a followed link is loaded once, by the client
        WebView view = web.findViewById(R.id.ActivityLoadWeb_WebView);
        // shouldOverrideUrlLoading returns true: the client loads the link itself, under
        // Http.HOST's /web/ path with the original host, path and query kept.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://wap.10086.cn/a?b=1"));
        assertEquals(Http.HOST + "/web/wap.10086.cn/a?b=1", shadowOf(view).getLastLoadedUrl());

        // The self-card activation screen loads no page itself; it starts a browser VIEW intent on
        // the server URL with the number as billId, then finishes.
        Activity card = Robolectric.buildActivity(ZiZhuKaJiHuoAcitvity.class).setup().get();
        Intent browser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Http.HOST + "/4G/SelfCard?billId=13800000001", browser.getDataString());
        assertTrue(card.isFinishing());
    }

    /**
     * Reads the last URL loaded into the WebView with the given id, as recorded by its Robolectric
     * shadow.
     */
    private static String loaded(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }
}
