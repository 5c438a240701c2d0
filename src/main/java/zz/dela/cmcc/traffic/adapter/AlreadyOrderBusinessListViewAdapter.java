/*
 * A list adapter for subscribed businesses: each row shows the name, a valid date with slashes
 * turned to dashes, and a monthly fee that is hidden when it is absent or zero. Each row also has
 * an unsubscribe button. The button opens a confirm dialog; confirming posts the stored phone
 * number and the product code to the server. When the reply has status "0", every entry with that
 * code is removed from the shared list and the rows are redrawn. type decides whether the button
 * can appear: for value-added businesses it follows isShowUnsubscribeButton, and for the other
 * kind it is always hidden.
 */
package zz.dela.cmcc.traffic.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.BusinessQuery;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class AlreadyOrderBusinessListViewAdapter extends BaseAdapter {
    //增值业务
    public static final int Appreciation_Business = 1;
    //非增值业务
    public static final int Not_Appreciation_Business = 2;
    private Context context;
    private int type;
    /**
     * Read only for Appreciation_Business rows. The setter does not call notifyDataSetChanged, so
     * a change shows only when the rows are next bound.
     */
    private boolean isShowUnsubscribeButton;
    /**
     * The same list object given by the caller; a successful unsubscribe removes entries from it
     * directly.
     */
    private List<BusinessQuery> businessQueryList;

    public AlreadyOrderBusinessListViewAdapter() {
        super();
    }

    public AlreadyOrderBusinessListViewAdapter(Context context, int type, List<BusinessQuery> businessQueryList) {
        super();
        this.context = context;
        this.type = type;
        this.businessQueryList = businessQueryList;
    }

    @Override
    public int getCount() {
        // Both branches return size(), so this is simply the list size.
        return businessQueryList.size() == 0 ? 0 : businessQueryList.size();
    }

    @Override
    public Object getItem(int position) {
        return businessQueryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isShowUnsubscribeButton() {
        return isShowUnsubscribeButton;
    }

    public void setShowUnsubscribeButton(boolean isShowUnsubscribeButton) {
        this.isShowUnsubscribeButton = isShowUnsubscribeButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //查询业务
        BusinessQuery businessQuery = businessQueryList.get(position);
        AppreciationBusinessViewHodler hodler = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item1_listview_already_order_business_activity, null);
            hodler = new AppreciationBusinessViewHodler();
            //业务名称
            hodler.businessName = (TextView) convertView.findViewById(R.id.ActivityAlreadyOrderBusiness_TextView_BusinessName1);
            //生效时间
            hodler.validDate = (TextView) convertView.findViewById(R.id.ActivityAlreadyOrderBusiness_TextView_ValidDate1);
            //价格
            hodler.price = (TextView) convertView.findViewById(R.id.ActivityAlreadyOrderBusiness_TextView_Price1);
            //退订
            hodler.unsubscribe = (Button) convertView.findViewById(R.id.ActivityAlreadyOrderBusiness_Button_Unsubscribe1);
            convertView.setTag(hodler);
        } else {
            hodler = (AppreciationBusinessViewHodler) convertView.getTag();
        }
        final String businessName = businessQuery.getBusi_name();
        String productId;
        // Prefers buness_code and falls back to biz_code. The removal loop after a successful
        // unsubscribe uses the same rule, so the same entries match.
        if (businessQuery.getBuness_code() != null) {
            productId = businessQuery.getBuness_code();
        } else {
            productId = businessQuery.getBiz_code();
        }
        System.out.println("退订产品编码：" + productId);
        // Final copy so the anonymous click listener can capture it.
        final String finalProductId = productId;
        hodler.businessName.setText(businessName);
        String validDate = businessQuery.getValid_date();
        // Replaces every slash, so a value written as a/b/c is shown as a-b-c.
        if (validDate.contains("/")) {
            validDate = validDate.replace("/", "-");
        }
        hodler.validDate.setText("生效时间: " + validDate);

        String price = businessQuery.getBusi_fee();

        // "-" marks a business with no fee, so the price line is hidden. The fee must not be null,
        // because equals is called on it.
        if (price.equals("-")) {
            hodler.price.setText("资费标准: 0.00元/月");
            hodler.price.setVisibility(View.GONE);
        } else {
            // Removes every hyphen, so "-5元/月" becomes "5元/月".
            if (price.contains("-")) {
                price = price.replace("-", "");
            }
            try {
                // Visibility is set only when the text contains 元/月. For example, "0.00元/月" parses
                // to 0 and hides the line, and "5元/月" shows it. If 元/月 is missing, or the prefix
                // is not a number (the exception is caught), visibility stays as the recycled row
                // had it, but the text is still set.
                if (!TextUtils.isEmpty(price) && price.contains("元/月")) {
                    int index = price.indexOf("元/月");
                    String priceStr = price.substring(0, index);
                    if (!TextUtils.isEmpty(priceStr)) {
                        if (Double.parseDouble(priceStr) <= 0) {
                            hodler.price.setVisibility(View.GONE);
                        } else {
                            hodler.price.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            hodler.price.setText("资费标准: " + price);
        }

        // Re-bound on every call, so the dialog always uses this row's name and product code.
        hodler.unsubscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showUnsubscribeDialog(businessName, finalProductId);
            }
        });
        // Any type other than the two constants leaves the button's visibility unchanged.
        if (type == Appreciation_Business) {
            if (isShowUnsubscribeButton) {
                hodler.unsubscribe.setVisibility(View.VISIBLE);
            } else {
                hodler.unsubscribe.setVisibility(View.GONE);
            }
        }
        if (type == Not_Appreciation_Business) {
            hodler.unsubscribe.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 显示退订产品dialog
     */
    private void showUnsubscribeDialog(String businessName, final String productId) {
        // A new dialog is built on every click. Its three TextViews come from the dialog's own
        // layout, so setContentView must run before the findViewById calls.
        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog_buy);
        dialog.setContentView(R.layout.dialog_activity_already_order_business);
        TextView unsubscribeDescribe = (TextView) dialog.findViewById(R.id.ActivityAlreadyOrderBusiness_TextView_DialogUnsubscribeDescribe);
        TextView ok = (TextView) dialog.findViewById(R.id.ActivityAlreadyOrderBusiness_TextView_DialogOk);
        TextView cancel = (TextView) dialog.findViewById(R.id.ActivityAlreadyOrderBusiness_TextView_DialogCancel);
        unsubscribeDescribe.setText("我们将为您退订" + businessName + "业务，确定退订后立即生效");
        // Starts the request and closes the dialog at once; the outcome is reported later by
        // toasts from the response handler.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsubscribeUseInte(productId);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 退订已办业务
     */
    protected void unsubscribeUseInte(final String productId) {
        // An empty stored phone number is treated as an expired login: only a toast is shown and
        // no request is sent.
        String phoneNum = SharedPreferencesUtil.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(context, "您当前登录的账号已失效，请重新登录", Toast.LENGTH_LONG).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("phoneNumber", phoneNum);
            params.put("productId", productId);
            System.out.println("phoneNum::" + phoneNum);
            System.out.println("productId::" + productId);
            // The context and the text "退订中..." are passed to the response handler; onSuccess and
            // onFailure below decide what the user sees.
            Http.post("/front/hn/busi!prodUnOrder", params,
                    new MyTextAsyncResponseHandler(context, "退订中...") {
                        @Override
                        public void onSuccess(String content) {
                            System.out.println("content:" + content);
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // Only a status of exactly "0" counts as success. A missing status
                                // or any other value shows the retry toast, and a body that is not
                                // JSON shows "请求失败".
                                if (jsonObject.has("status")) {
                                    String status = jsonObject.getString("status");
                                    if ("0".equals(status)) {
                                        Toast.makeText(context, "退订成功", Toast.LENGTH_LONG).show();
                                        // The service leaves the list, then the rows are redrawn.
                                        for (int i = businessQueryList.size() - 1; i >= 0; i--) {
                                            // Walks backwards so that removing index i does not
                                            // shift the entries still to be checked; every entry
                                            // with the matching code is removed, not just the
                                            // first.
                                            BusinessQuery b = businessQueryList.get(i);
                                            if (productId.equals(b.getBuness_code() != null ? b.getBuness_code() : b.getBiz_code())) {
                                                businessQueryList.remove(i);
                                            }
                                        }
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, "退订失败，请重试", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(context, "退订失败，请重试", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // Every failure is reported to the user as "网络超时", whatever the actual
                            // cause.
                            super.onFailure(error);
                            System.out.println(error.getMessage());
                            Toast.makeText(context, "网络超时", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Caches the four child views of one row and is stored as the row's tag when the row is
     * inflated.
     */
    class AppreciationBusinessViewHodler {
        TextView businessName;
        TextView validDate;
        TextView price;
        Button unsubscribe;
    }

}
