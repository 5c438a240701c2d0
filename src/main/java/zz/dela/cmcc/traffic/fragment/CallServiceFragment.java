/*
 * Wires two views from fragment_call_service to this fragment's onClick. The call button opens a
 * DialogUtil confirmation whose confirm listener starts an android.intent.action.CALL intent for
 * tel:10086. The tv_yd text opens another activity. Both initView and setListener run in
 * onActivityCreated, after onCreateView has inflated the layout; setListener must follow initView
 * because it uses the views initView looks up.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.SoftFragmentForActivityMyTest;
import zz.dela.cmcc.traffic.util.DialogUtil;

/**
 * Offers a confirmation dialog before calling 10086, and a link that opens
 * SoftFragmentForActivityMyTest.
 */
public class CallServiceFragment extends Fragment implements
        View.OnClickListener {

    private ListView customerCallListView;
    private ImageButton btnCall;
    private View customerServicetitle;
    private static List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private Button hangupBtn;
    private TextView tv_yd;
    private boolean isCreateFloat = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and getView returns it once this method has
        // finished.
        return View.inflate(getActivity(),R.layout.fragment_call_service, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setListener();
    }

    private void initView() {
        btnCall = (ImageButton) getView().findViewById(R.id.btn_call);
        tv_yd = (TextView) getView().findViewById(R.id.tv_yd);
    }

    private void setListener() {
        btnCall.setOnClickListener(this);
        tv_yd.setOnClickListener(this);
    }

    private void endCall() {
        TelephonyManager telMag = (TelephonyManager) getActivity().getSystemService(
                Context.TELEPHONY_SERVICE);
        Class<TelephonyManager> c = TelephonyManager.class;
        Method mthEndCall = null;
        try {
            mthEndCall = c.getDeclaredMethod("getITelephony", (Class[]) null);
            mthEndCall.setAccessible(true);
            ITelephony iTel = (ITelephony) mthEndCall.invoke(telMag,
                    (Object[]) null);
            iTel.endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    interface ITelephony {
        boolean endCall();
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by view id, so any other view given this listener does nothing.
        if (v.getId() == R.id.btn_call) {
            // The dialog is shown as soon as it is built; the call starts only when the confirm
            // listener passed last runs.
            DialogUtil.getConfirmDialog2(getActivity(),/*上下文对象*/ null,
            null,
            null, "确认呼叫中国移动10086客户服务热线？", "取消",
            "确定", null,
                    new View.OnClickListener() {
                        // 确认按钮监听
                        @Override
                        public void onClick(View arg0) {
                            String number ="10086";
                            // android.intent.action.CALL places the call with no further user
                            // step, and Android requires the CALL_PHONE permission for it.
                            Intent intent = new Intent("android.intent.action.CALL", Uri
                                    .parse("tel:" + number));
                            startActivity(intent);


                        }
                    }).show();


        } else if (v.getId() == R.id.tv_yd) {
            // Opens SoftFragmentForActivityMyTest with no extras.
            Intent intent = new Intent(getActivity(), SoftFragmentForActivityMyTest.class);
            startActivity(intent);
        }
    }

}
