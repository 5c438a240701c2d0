/*
 * Shows a menu of five entries, and each one opens LoadWebActivity with its own type constant plus
 * an encrypted phone number fetched at startup. A user who is not logged in is sent to
 * LoginActivity, and this screen finishes before any view is built. init wires the click listeners
 * and asks GetDataUtil for the number. The reply arrives in onGetDataSuccess, which stores it in
 * encryptionNumber and makes the content ScrollView visible. The other OnGetDataListener callbacks
 * are empty.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 爱流量首页
 */
public class LoveFlowActivity extends BaseActivity implements OnGetDataListener,View.OnClickListener{

    private static final String TAG = "LoveFlowActivity";

    private ScrollView mScrollView_Content = null;
    private LinearLayout mLinearLayout_SendRedPackage = null;
    private LinearLayout mLinearLayout_SpellRedPackage = null;
    private LinearLayout mLinearLayout_MyBill = null;
    private LinearLayout mLinearLayout_BuyFlow = null;
    private LinearLayout mLinearLayout_BuyFlowToPhone = null;

    private GetDataUtil getDataUtil = null;

    /**
     * Stays null until a successful /AESEncoding reply arrives. onClick passes whatever this field
     * holds at the moment of the tap.
     */
    private String encryptionNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(SharedPreferencesUtil.getIsLoginState() == false ){
            //检测不是登录状态，则跳转到登录页面
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        }else{
            setTitle("爱流量");
            setTitleBackVisible(View.VISIBLE);
            setContentView(R.layout.activity_love_flow);
            init();
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; it is only
     * reached on the logged-in path.
     */
    private void init() {
        mScrollView_Content = (ScrollView) findViewById(R.id.ActivityLoveFlow_Content);
        mLinearLayout_SendRedPackage = (LinearLayout) findViewById(R.id.ActivityLoveFlow_LinearLayout_SendRedPackage);
        mLinearLayout_SpellRedPackage = (LinearLayout) findViewById(R.id.ActivityLoveFlow_LinearLayout_SpellRedPackage);
        mLinearLayout_MyBill = (LinearLayout) findViewById(R.id.ActivityLoveFlow_LinearLayout_MyBill);
        mLinearLayout_BuyFlow = (LinearLayout) findViewById(R.id.ActivityLoveFlow_LinearLayout_BuyFlow);
        mLinearLayout_BuyFlowToPhone = (LinearLayout) findViewById(R.id.ActivityLoveFlow_LinearLayout_BuyFlowToPhone);

        mLinearLayout_SendRedPackage.setOnClickListener(this);
        mLinearLayout_SpellRedPackage.setOnClickListener(this);
        mLinearLayout_MyBill.setOnClickListener(this);
        mLinearLayout_BuyFlow.setOnClickListener(this);
        mLinearLayout_BuyFlowToPhone.setOnClickListener(this);

        getDataUtil = new GetDataUtil(this);
        getDataUtil.setOnGetDataListener(this);
        // The result comes back through the listener registered on the line above, so that
        // registration has to happen before this request.
        getDataUtil.getEncryptionNumber();
    }

    @Override
    public void onClick(View v) {
        // The encrypted number is added before the branch, so all five entries share it and only
        // the TYPE extra differs. A view matching none of the ids still starts LoadWebActivity,
        // just without a TYPE extra.
        Intent intent = new Intent(this, LoadWebActivity.class);
        intent.putExtra(LoadWebActivity.Bundle_Key_LoveFlow_EncryptionNumber,encryptionNumber);
        if(mLinearLayout_SendRedPackage.getId()==v.getId()){
            intent.putExtra(LoadWebActivity.TYPE,LoadWebActivity.TYPE_LOVEFLOW_SENDREDPACKAGE);
        }else if(mLinearLayout_SpellRedPackage.getId()==v.getId()){
            intent.putExtra(LoadWebActivity.TYPE,LoadWebActivity.TYPE_LOVEFLOW_SPELLREDPACKAGE);
        }else if(mLinearLayout_MyBill.getId()==v.getId()){
            intent.putExtra(LoadWebActivity.TYPE,LoadWebActivity.TYPE_LOVEFLOW_MYBILL);
        }else if(mLinearLayout_BuyFlow.getId()==v.getId()){
            intent.putExtra(LoadWebActivity.TYPE,LoadWebActivity.TYPE_LOVEFLOW_BUYFLOW);
        }else if(mLinearLayout_BuyFlowToPhone.getId()==v.getId()){
            intent.putExtra(LoadWebActivity.TYPE,LoadWebActivity.TYPE_LOVEFLOW_BUYFLOWTOPHONE);
        }
        startActivity(intent);
    }

    @Override
    public void onGetDataStart() {

    }

    @Override
    public void onGetDataSuccess(String uriPath, String returnJson) {
        // Replies are told apart by uriPath, and any path other than /AESEncoding is ignored here.
        if("/AESEncoding".equals(uriPath)){
            Log.i(TAG, "加密号码返回值=" + returnJson);
            try {
                JSONObject jsonObject = new JSONObject(returnJson);
                int returnCode = jsonObject.getInt("returnCode");
                // Only returnCode 0 counts as success, and the number is read from returnMessage.
                // For example, {"returnCode":0,"returnMessage":"abc"} sets encryptionNumber to
                // "abc" and shows the content, while any other code changes nothing. A missing or
                // non-integer field throws JSONException, which is printed and otherwise ignored.
                if(returnCode==0) {
                    encryptionNumber = jsonObject.getString("returnMessage");
                    if(encryptionNumber!=null && !TextUtils.isEmpty(encryptionNumber)) {
                        mScrollView_Content.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetDataFailure() {

    }

    @Override
    public void onGetDataFinish() {

    }
}
