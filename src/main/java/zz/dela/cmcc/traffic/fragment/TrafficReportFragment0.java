/*
 * Shows whether the phone, the SIM card and the plan are 4G through three tappable icons and a
 * status message. onActivityCreated binds the views and listeners, then takes the card type from
 * NetWorkUtil, saving "4G" in the "start" preferences and otherwise reading the saved value. A
 * phone type saved as "4G" is used directly. Otherwise the first 8 characters of the IMEI go to a
 * server query, and a nonempty answer marks the phone as 4G and saves that. is4G decides whether a
 * tap shows a toast or a call dialog, and flag picks the number that dialog dials.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.NetWorkUtil;

/**
 * 手机流量上报
 */
public class TrafficReportFragment0 extends Fragment implements View.OnClickListener {

    /**
     * The first three icons are clickable; imageView_good only changes image when everything is
     * 4G.
     */
    private ImageView is4GMobileIv, is4GCardIv, is4GMealIv, imageView_good;
    /**
     * Set by onClick before showDialog: true for the mobile icon, false for the other two. The
     * dialog's confirm button reads it to choose the number to dial.
     */
    private boolean flag = false;
    private TextView tv_good;
    /**
     * True only when both the phone type and the card type are "4G". While true, every icon tap
     * shows a toast instead of a dialog.
     */
    private boolean is4G = false;
    /**
     * Card type from NetWorkUtil, or the saved value, which defaults to the string "null". After
     * onActivityCreated it is non-null.
     */
    String type = "";
    String imeiInfo = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_traffic_report0, null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // initView must run first because setLister and the checks below use the view fields it
        // assigns.
        initView();
        setLister();

        type = NetWorkUtil.getCurrentCardType(getActivity());
        // Only a "4G" result is saved; any other result is replaced by the saved value. Example: a
        // first run detects "4G" and stores it, then a later "3G" reading still leaves type as
        // "4G".
        if ("4G".equals(type)) {
            SharedPreferences sharedPreferences = getActivity()
                    .getSharedPreferences("start", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pref_phone_nettype", type);
            editor.commit();
        } else {
            type = getActivity().getSharedPreferences("start", 0).getString(
                    "pref_phone_nettype", "null");
        }
        String phoneType = getActivity().getSharedPreferences("start", 0)
                .getString("pref_phone_phonetype", "null");
        // A phone type saved by an earlier successful server check avoids repeating the network
        // request.
        if ("4G".equals(phoneType)) {
            if (type.equals("4G")) {
                is4G = true;
                is4GCardIv.setImageResource(R.drawable.report0_4g_card_y);
                is4GMobileIv.setImageResource(R.drawable.report0_4g_phone_y);
                imageView_good.setImageResource(R.drawable.g_good);
                tv_good.setText("您的装备已经齐全，尽情的享受愉快的4G之旅吧！");
            } else {
                is4GMobileIv.setImageResource(R.drawable.report0_4g_phone_y);
                tv_good.setText("您的手机不是4G卡，为了提升您的使用体验，建议您更换成4G卡");
            }
        } else {
            // Any exception from reading the IMEI or from the query setup, such as an IMEI shorter
            // than 8 characters, shows the no-SIM toast.
            try {
                imeiInfo = DeviceUtil.getSimImei(getActivity());
                getIMEItoValidate(imeiInfo);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "您的手机未插卡", Toast.LENGTH_LONG)
                        .show();
            }

        }
    }

    /**
     * commit writes synchronously before returning.
     */
    private void setPrePhoneType(String type) {
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("start", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pref_phone_phonetype", type);
        editor.commit();
    }

    /**
     * Always returns false. The phone check finishes later in onSuccess, which updates the views.
     */
    private boolean getIMEItoValidate(String imeiStr) {
        // Only the first 8 characters of the IMEI are sent as tac_id.
        String get_url = "/front/hn/busi!qurey4GByTac?tac_id="
                + imeiStr.substring(0, 8);
        Http.get(get_url, null, new MyTextAsyncResponseHandler(getActivity(),
                null) {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    JSONArray jsonArray = null;
                    String returnCode;
                    // The phone counts as 4G only when returnCode is "0" and "beans" is a nonempty
                    // array. Any other reply leaves the views unchanged.
                    if (json.has("returnCode")) {
                        returnCode = json.getString("returnCode");
                        if ("0".equals(returnCode)) {
                            if (json.has("beans")) {
                                jsonArray = json.getJSONArray("beans");
                                if (jsonArray.length() > 0 && jsonArray != null) {
                                    setPrePhoneType("4G");
                                    is4GMobileIv
                                            .setImageResource(R.drawable.report0_4g_phone_y);
                                    // type is read when the response arrives, and by then
                                    // onActivityCreated has set it.
                                    if (type.equals("4G")) {
                                        is4G = true;
                                        is4GCardIv
                                                .setImageResource(R.drawable.report0_4g_card_y);
                                        imageView_good
                                                .setImageResource(R.drawable.g_good);
                                        tv_good.setText("您的装备已经齐全，尽情的享受愉快的4G之旅吧！");
                                    } else {
                                        tv_good.setText("您的手机不是4G卡，为了提升您的使用体验，建议您更换成4G卡");
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the icons keep their current state.
                    Log.v("TrafficRepertFragment0===>", e.getMessage());
                }
            }

        });
        // This runs right after the request is sent, before any reply arrives. A 4G card gets its
        // icon and the phone-not-4G message at once, and a later positive reply overwrites the
        // text.
        if ("4G".equals(type)) {
            is4GCardIv.setImageResource(R.drawable.report0_4g_card_y);
            tv_good.setText("您的手机不是4G的，为了提升您的使用体验，建议您更换成4G手机。");
        }
        return false;
    }

    private void setLister() {

        is4GMobileIv.setOnClickListener(this);
        is4GCardIv.setOnClickListener(this);
        is4GMealIv.setOnClickListener(this);

    }

    private void initView() {

        is4GMobileIv = (ImageView) getView()
                .findViewById(R.id.is_4G_mobile_iv);
        is4GCardIv = (ImageView) getView().findViewById(R.id.is_4G_card_iv);
        is4GMealIv = (ImageView) getView().findViewById(R.id.is_4G_meal_iv);
        imageView_good = (ImageView) getView().findViewById(R.id.imageView_good);
        tv_good = (TextView) getView().findViewById(R.id.tv_good);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only the three icon ids are handled. Each shows the same toast when is4G is true.
        switch (v.getId()) {
            case R.id.is_4G_mobile_iv:
                if (is4G) {
                    Toast.makeText(getActivity(), "您正在使用4G手机、4G卡、4G套餐",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // flag is true only for this case, so the dialog's confirm button dials 10085
                    // here and 10086 for the other two icons.
                    flag = true;
                    showDialog("请您拨打10085咨询", getActivity());
                }
                break;
            case R.id.is_4G_card_iv:
                if (is4G) {
                    Toast.makeText(getActivity(), "您正在使用4G手机、4G卡、4G套餐",
                            Toast.LENGTH_SHORT).show();
                } else {
                    flag = false;
                    showDialog("请您拨打10086进行4G换卡咨询", getActivity());
                }
                break;
            case R.id.is_4G_meal_iv:
                if (is4G) {
                    Toast.makeText(getActivity(), "您正在使用4G手机、4G卡、4G套餐",
                            Toast.LENGTH_SHORT).show();
                } else {
                    flag = false;
                    showDialog("请您拨打10086进行咨询", getActivity());
                }
                break;
        }
    }

    /**
     * The last listener runs on the confirm button. ACTION_CALL places the call directly, which
     * requires the CALL_PHONE permission.
     */
    private void showDialog(String s, Context context) {
        DialogUtil.getConfirmDialog2(context, null, null, null, s, "暂不咨询",
                "立即咨询", null, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (flag) {
                            Intent intent = new Intent(
                                    Intent.ACTION_CALL,
                                    Uri.parse("tel:" + "10085"));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + "10086"));
                            startActivity(intent);
                        }

                    }
                }).show();

    }

}
