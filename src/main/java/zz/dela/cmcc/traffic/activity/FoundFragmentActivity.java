/*
 * Menu screen of five entries, each opening a separate activity, behind the same login check as
 * the other screens. onCreate inflates the layout, then initView binds the five LinearLayouts and
 * setListener registers this activity as their shared click listener, so setListener must run
 * after initView. onClick picks the target by comparing the clicked view's id with each bound
 * layout's id.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 发现界面 界面类 <br/>
 */
public class FoundFragmentActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Bound in initView; their ids are what onClick matches against.
     */
    private LinearLayout mLinearLayout_NearBy, mLinearLayout_AttributionQuery,
    mLinearLayout_4GKnowledge,mLinearLayout_HuoDong,mLinearLayout_LoveFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not logged in: the login screen opens and this one finishes without a layout or
        // listeners.
        if (!SharedPreferencesUtil.getIsLoginState()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            setTitle("发现");
            setTitleBackVisible(View.VISIBLE);
            setContentView(R.layout.fragment_found_new2);
            initView();
            setListener();
        }
    }

    private void initView() {
        mLinearLayout_NearBy = (LinearLayout) findViewById(R.id.FragmentFound_LinearLayout_Nearby);
        mLinearLayout_AttributionQuery = (LinearLayout) findViewById(R.id.FragmentFound_LinearLayout_AttributionQuery);
        mLinearLayout_4GKnowledge = (LinearLayout) findViewById(R.id.FragmentFound_LinearLayout_4GKnowledge);
        mLinearLayout_HuoDong = (LinearLayout) findViewById(R.id.FragmentFound_LinearLayout_HuoDong);
        mLinearLayout_LoveFlow = (LinearLayout) findViewById(R.id.FragmentFound_LinearLayout_LoveFlow);
    }

    private void setListener() {
        mLinearLayout_NearBy.setOnClickListener(this);
        mLinearLayout_AttributionQuery.setOnClickListener(this);
        mLinearLayout_4GKnowledge.setOnClickListener(this);
        mLinearLayout_HuoDong.setOnClickListener(this);
        mLinearLayout_LoveFlow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are tested in a fixed order and a view matching none of the five does nothing; each
        // match starts a new activity while this one stays on the back stack.
        if(mLinearLayout_NearBy.getId() == v.getId()){
            //附近的移动营业厅
            Intent intent = new Intent(FoundFragmentActivity.this, NearByMobileBusinessActivity.class);
            startActivity(intent);
        }else if(mLinearLayout_AttributionQuery.getId() == v.getId()){
            //归属地查询
            Intent intent = new Intent(FoundFragmentActivity.this, AttributionQueryActivity.class);
            startActivity(intent);
        }else if(mLinearLayout_4GKnowledge.getId() == v.getId()){
            //4G 知识
            Intent intent = new Intent(FoundFragmentActivity.this, FourGKnowledgeActivity.class);
            startActivity(intent);
        }else if(mLinearLayout_HuoDong.getId() == v.getId()){
            //看活动
            Intent intent = new Intent(FoundFragmentActivity.this, HuoDongListActivity.class);
            startActivity(intent);
        }else if(mLinearLayout_LoveFlow.getId() == v.getId()){
            //流量宠爱
            Intent intent = new Intent(FoundFragmentActivity.this, LoveFlowActivity.class);
            startActivity(intent);
        }
    }
}
