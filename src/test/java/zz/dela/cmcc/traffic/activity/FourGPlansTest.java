/*
 * Walks the 4G plan screens against a local test server that is reset before each test. It covers
 * the three series lists, plan change with SMS verification, the build-your-own plan, provincial
 * offers and the love-flow page. Helpers carry the shared steps: seriesList clicks a menu tile and
 * builds whichever activity it started, and listOf finds the list in that screen's layout. smsCode
 * reads the verification code from the server's admin state, and text reads a view of the latest
 * dialog. Orders leave as an SMS compose intent, a message sent through SmsManager, or a server
 * request checked through the services query.
 */
package zz.dela.cmcc.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zz.dela.cmcc.traffic.AppTestSupport.get;
import static zz.dela.cmcc.traffic.AppTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/** 4G plans: the series lists (busi!getFourGFly/SurfNet/Busi), plan change (busi!changeFourGPlan), build-your-own
 * plan (busi!getFourOptional, SMS orders), offers and love-flow. */
@RunWith(RobolectricTestRunner.class)
public class FourGPlansTest {

    private static final String PHONE = "13800000001";
    /**
     * The services query for the user; plan-change tests read it to see whether the server
     * recorded the new plan.
     */
    private static final String SERVICES = "/front/hn/busi!getAllBusi?phoneNumber=" + PHONE;

    @Before
    public void login() throws Exception {
        StandInServer.ensureRunning();
        get("/admin/backend/reset");
        SharedPreferencesUtil.setIsLoginState(true);
        SharedPreferencesUtil.setPhoneNumber(PHONE);
    }

    @Test
    public void eachSeriesListsItsPlansAndARowOrdersBySms() throws Exception {
        MealTransactAcitvity menu = Robolectric.buildActivity(MealTransactAcitvity.class).setup().get();
        // Tiles and expected first plan names are parallel arrays: entry i of each belongs to the
        // same series.
        int[] tiles = {R.id.linear_feixiang, R.id.linear_shangwang, R.id.linear_shanglv};
        String[] first = {"4G飞享套餐", "4G上网套餐", "4G商旅套餐"};
        for (int i = 0; i < 3; i++) {
            // seriesList waits for the adapter, so each list has loaded before its first row is
            // read.
            ListView list = listOf(seriesList(menu, tiles[i]));
            assertEquals(first[i], ((TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.fourg_meal_name_tv)).getText().toString());
        }
        // The fly series' second row splits its data allowance into the value "1" and the unit
        // "G/".
        Activity fly = seriesList(menu, R.id.linear_feixiang);
        View row = listOf(fly).getAdapter().getView(1, null, listOf(fly));
        assertEquals("1", ((TextView) row.findViewById(R.id.fourg_meal_content_flow_tv)).getText().toString());
        assertEquals("G/", ((TextView) row.findViewById(R.id.fourg_meal_content_flow_tv_unit)).getText().toString());
        row.findViewById(R.id.rl_handle).performClick();
        assertTrue(text(R.id.DialogConfirm_TextView_Message).contains("4G飞享套餐88元"));
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        // Confirming does not send a server request. It starts an SMS compose intent to the
        // service number, with the plan's order code as the body.
        Intent sms = shadowOf(fly).getNextStartedActivity();
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("KT4GFX88", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aPaidPlanChangeIsInTheNextServiceQuery() throws Exception {
        get("/admin/backend/paid?phone=" + PHONE);
        // The server was told beforehand that the user has paid, so it accepts the change.
        changeToBusinessTravelPlan();
        // Success shows as the title of a confirm dialog, which appears only after the server
        // answers.
        waitUntil(() -> "办理成功".equals(text(R.id.DialogConfirm_TextView_Title)));
        assertTrue(get(SERVICES).contains("4G商旅套餐158元"));
    }

    @Test
    public void anUnpaidPlanChangeIsRefusedAndChangesNothing() throws Exception {
        // Without the paid flag, the server refuses the change and the screen shows a toast.
        changeToBusinessTravelPlan();
        waitUntil(() -> "未支付，办理未完成".equals(ShadowToast.getTextOfLatestToast()));
        // No 4G business-travel plan of any price may appear in the services.
        assertFalse(get(SERVICES).contains("4G商旅套餐"));
    }

    @Test
    public void aBuildYourOwnPlanOrdersVoiceAndDataInTheDraftAndAddOnsBySms() throws Exception {
        FourGChooseMealBySelfActivity screen = Robolectric.buildActivity(FourGChooseMealBySelfActivity.class).setup().get();
        GridView voice = (GridView) screen.findViewById(R.id.ActivityFourGChooseBySelf_GridView_VoiceCalls);
        // Both voice options must load before one can be picked.
        waitUntil(() -> voice.getAdapter().getCount() == 2);
        View button = screen.findViewById(R.id.ActivityFourGChooseBySelf_Button);
        pick(voice, 1); // 200分, 48元
        // A voice choice alone leaves the order button disabled.
        assertFalse(button.isEnabled());
        pick((GridView) screen.findViewById(R.id.ActivityFourGChooseBySelf_GridView_InternetTraffic), 0); // 100M, 10元
        pick((GridView) screen.findViewById(R.id.ActivityFourGChooseBySelf_GridView_SMS), 0); // 200条, 10元
        // The total is 48 + 10 + 10 = 68 yuan, the sum of the three picks.
        assertEquals("68", ((TextView) screen.findViewById(R.id.ActivityFourGChooseBySelf_TextView_Total)).getText().toString());
        assertEquals("200分", ((TextView) screen.findViewById(R.id.tv_yyth_desc)).getText().toString());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        // Confirming sends the SMS add-on directly through SmsManager.
        ShadowSmsManager.TextSmsParams addOn = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", addOn.getDestinationAddress());
        assertEquals("KT4GDX10", addOn.getText());
        // The voice and data codes are joined by a space into a single compose-intent draft.
        assertEquals("KT4GYY48 KT4GLL10", shadowOf(screen).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void anOfferPictureOpensItsOfferPage() {
        // With province 531 stored before the screen is built, the text view is hidden and the
        // youhui2 picture opens an offer.
        SharedPreferencesUtil.setProvinceCode("531");
        Introduction10085Activity offers = Robolectric.buildActivity(Introduction10085Activity.class).setup().get();
        assertEquals(View.GONE, offers.findViewById(R.id.textview).getVisibility());
        offers.findViewById(R.id.youhui2_iv).performClick();
        Intent intent = shadowOf(offers).getNextStartedActivity();
        TransactionActivity offer = Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        // An offer opened from a picture shows near_transaction_tv and hides transacton_bt.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.near_transaction_tv).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.transacton_bt).getVisibility());
    }

    @Test
    public void loveFlowTilesOpenTheirPagesWithTheEncryptedNumber() throws Exception {
        LoveFlowActivity screen = Robolectric.buildActivity(LoveFlowActivity.class).setup().get();
        View content = screen.findViewById(R.id.ActivityLoveFlow_Content);
        // The tiles are used only after the content view appears, once the load has finished.
        waitUntil(() -> content.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.ActivityLoveFlow_LinearLayout_BuyFlow).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoadWebActivity.TYPE_LOVEFLOW_BUYFLOW, web.getStringExtra(LoadWebActivity.TYPE));
        // Only that the encrypted number is present and not empty is checked, not its value.
        assertFalse(web.getStringExtra(LoadWebActivity.Bundle_Key_LoveFlow_EncryptionNumber).isEmpty());
    }

    /** From the 4G商旅 list through its plan's details, the confirm and the SMS code check, to the plan change. */
    private static void changeToBusinessTravelPlan() throws Exception {
        MealTransactAcitvity menu = Robolectric.buildActivity(MealTransactAcitvity.class).setup().get();
        Activity list = seriesList(menu, R.id.linear_shanglv);
        // A null view is passed; the position alone selects the first plan.
        listOf(list).performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        FourGMealDetailsActivity details = Robolectric.buildActivity(FourGMealDetailsActivity.class, intent).setup().get();
        assertEquals("158元/月", ((TextView) details.findViewById(R.id.fourg_meal_details_price_tv)).getText().toString());
        details.findViewById(R.id.fourg_meal_details_btn).performClick();
        // The confirm's OK opens the verification dialog, which then becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogConfirm_Button_Ok).performClick();
        android.app.Dialog verify = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.dialog_get_verify_code_btn).performClick();
        // The code appears in server state only after the request completes, so it is polled for
        // before being typed in.
        waitUntil(() -> smsCode() != null);
        ((EditText) verify.findViewById(R.id.dialog_verify_code_et)).setText(smsCode());
        // Submitting leaves the outcome to the caller, which waits on either the result dialog's
        // title or a toast.
        verify.findViewById(R.id.dialog_ok_btn).performClick();
    }

    private static Activity seriesList(Activity menu, int tile) throws Exception {
        menu.findViewById(tile).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // The started class is loaded by name, because each tile starts a different list screen.
        Activity list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        waitUntil(() -> listOf(list).getAdapter() != null);
        return list;
    }

    private static ListView listOf(Activity screen) {
        // Assumes the ListView is the first child of the screen's root layout; a different layout
        // would break the cast.
        View root = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) ((android.view.ViewGroup) root).getChildAt(0);
    }

    private static void pick(GridView grid, int position) {
        // The position is passed as both the position and the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String smsCode() {
        try {
            com.google.gson.JsonObject codes = JsonParser.parseString(get("/admin/backend/state"))
                    .getAsJsonObject().getAsJsonObject("smsCodes");
            // Returns null until the server has issued a code for the number, so waitUntil can
            // poll on it.
            return codes.has(PHONE) ? codes.get(PHONE).getAsString() : null;
        } catch (Exception e) {
            // Exceptions from the request and parsing are wrapped as unchecked, so callers need
            // not declare them.
            throw new IllegalStateException(e);
        }
    }

    private static String text(int id) {
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        // Gives an empty string when the latest dialog lacks the view, so a title poll keeps
        // waiting instead of failing.
        return view == null ? "" : ((TextView) view).getText().toString();
    }
}
