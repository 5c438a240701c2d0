/*
 * Confirmation screen shown after a phone top-up. It sets the title and back control, and its
 * confirm button only finishes the activity, returning to the previous screen in the back stack.
 * onResume and onPause forward the lifecycle to UEProbAgent.
 */
package zz.dela.cmcc.traffic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;

/**
 * ClassDescription: 话费充值成功
 *
 */
public class MobilePaySucceedActivity extends BaseActivity{
    private Button rechargeComplete = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值成功");
        setTitleBackVisible(View.VISIBLE);
        setContentView(R.layout.activity_mobile_pay_succeed);

        rechargeComplete = (Button) findViewById(R.id.prepaid_phone_succeed_affirm);
        rechargeComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobilePaySucceedActivity.this.finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        UEProbAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEProbAgent.onPause(this);
    }

}
