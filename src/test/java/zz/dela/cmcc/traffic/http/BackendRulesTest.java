package zz.dela.cmcc.traffic.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The stand-in backend's rules that the login, order and family jobs rest on, through the app's Http client. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

    @Before
    public void resetServer() throws Exception {
        StandInServer.ensureRunning();
        call("/admin/backend/reset", "");
    }

    @Test
    public void loginChecksTheServicePasswordAndTheSmsCode() throws Exception {
        String login = "/front/hn/login!checkRandomNumber";
        assertEquals(1, call(login, "phoneNumber=13800000001&randomNum=000000&pwdType=01").get("status").getAsInt());
        assertEquals("1", call(login, "phoneNumber=13999999999&randomNum=123456&pwdType=01").get("returnCode").getAsString());
        JsonObject ok = call(login, "phoneNumber=13800000001&randomNum=123456&pwdType=01");
        assertEquals(0, ok.get("status").getAsInt());
        assertEquals("371", ok.get("province").getAsString());

        assertEquals(1, call(login, "phoneNumber=13800000002&randomNum=&pwdType=02").get("status").getAsInt());
        call("/front/hn/login!register", "phoneNumber=13800000002");
        String code = call("/admin/backend/state", "").getAsJsonObject("smsCodes").get("13800000002").getAsString();
        assertEquals(0, call(login, "phoneNumber=13800000002&pwdType=02&randomNum=" + code).get("status").getAsInt());
    }

    @Test
    public void anOrderIsNotPaidUntilTheTestSetsTheNumberPaid() throws Exception {
        String order = "phoneNumber=13800000001&productId=JYB10";
        JsonObject refused = call("/front/hn/busi!dgjy", order);
        assertEquals("1", refused.get("returnCode").getAsString());
        assertEquals(1, refused.get("status").getAsInt());
        assertEquals(1, call("/front/hn/busi!cardPay", "phoneNumber=13800000001&cardPwd=123456789012345678")
                .get("status").getAsInt());
        assertEquals("45.60", balance());

        call("/admin/backend/paid", "phone=13800000001");
        assertEquals("0", call("/front/hn/busi!dgjy", order).get("returnCode").getAsString());
        assertEquals("35.60", balance());
        assertTrue(call("/front/hn/busi!getPackageInfo", "phoneNumber=13800000001").toString().contains("流量包100M"));
    }

    @Test
    public void anAddedFamilyMemberShowsInTheNextQuery() throws Exception {
        String add = "master_phone_number=13800000001&member_phone_number=13800000003&member_role_name=brother&ext1=2";
        assertEquals("1", call("/front/hn/busi!saveFamilyUsers", add + "&member_pass=999999")
                .getAsJsonObject("bean").get("state").getAsString());
        assertEquals("0", call("/front/hn/busi!saveFamilyUsers", add + "&member_pass=111111")
                .getAsJsonObject("bean").get("state").getAsString());

        String family = call("/front/hn/busi!qureyFamilyUsersByMasterPhone", "master_phone_number=13800000001").toString();
        assertTrue(family.contains("\"MEMBER_PHONE_NUMBER\":\"13800000003\",\"MEMBER_ROLE_NAME\":\"brother\""));
    }

    private static String balance() throws Exception {
        return call("/front/hn/busi!getRealFee", "phoneNumber=13800000001").getAsJsonObject("data")
                .getAsJsonObject("real_fee_qry_rsp").get("cur_fee").getAsString();
    }

    /** Posts the form through the app's Http client and idles the main looper until the answer is in. */
    private static JsonObject call(String path, String form) throws Exception {
        RequestParams params = new RequestParams();
        for (String pair : form.split("&"))
            if (!pair.isEmpty()) params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        final String[] body = new String[1];
        Http.post(path, params, new MyTextAsyncResponseHandler(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void onSuccess(String content) {
                body[0] = content;
            }

            @Override
            public void onFailure(String content, Throwable error) {
                body[0] = "{\"failure\":\"" + error + "\"}";
            }
        });
        for (int i = 0; i < 500 && body[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return JsonParser.parseString(body[0]).getAsJsonObject();
    }
}
