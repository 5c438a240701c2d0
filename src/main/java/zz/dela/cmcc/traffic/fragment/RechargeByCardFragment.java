/*
 * Lets the user top up a phone number with a prepaid card password. onActivityCreated finds the
 * views and fills the number field from SharedPreferencesUtil. It then registers this fragment as
 * the click listener and as the GetDataUtil callback. The contact icon starts a system contact
 * picker, and onActivityResult copies the picked contact's number and name into the form. The
 * confirm button checks the number and password, then sends them through getAddCardPayData. The
 * reply comes back asynchronously in onGetDataSuccess, which branches on the JSON status.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.MobilePaySucceedActivity;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class RechargeByCardFragment extends Fragment implements View.OnClickListener,OnGetDataListener {

	private Button btnRecharge = null;
	private EditText editPhoneNumber = null;
	private EditText editCardPwd = null;
	private String editChargeNum = null;
	int PICK_CONTACT = 100;
	private final int DIALOG = 0;
	/**
	 * Request code given to the contact picker and matched in onActivityResult to recognise its
	 * result.
	 */
	private final int REQUEST_CONTACT = 1;
	private GetDataUtil getDataUtil;
	private TextView tv;
	private ImageView contractBtn;
	/**
	 * Phone number read from SharedPreferencesUtil in initView; it is sent as phoneNumber, apart
	 * from the number typed or picked in the field.
	 */
	private String number = "";
	private TextView prepaid_phone_name;
	private String contactId;
	private String contactName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// Inflated with no parent; the child views are found later through getView() in initView,
		// which is why that lookup waits for onActivityCreated.
		return View.inflate(getActivity(), R.layout.fragment_recharge_card, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before setListener, because setListener uses the views and the
		// GetDataUtil that initView creates.
		initView();
		setListener();
	}
	private void setListener() {
		contractBtn.setOnClickListener(this);
		btnRecharge.setOnClickListener(this);
		getDataUtil.setOnGetDataListener(this);
	}
	private void initView() {
		// A fresh GetDataUtil is built each time the activity is created, and setListener then
		// registers this fragment as its listener.
		getDataUtil=new GetDataUtil(getActivity());
		btnRecharge = (Button) getView().findViewById(R.id.prepaid_phone_affirm);
		editPhoneNumber = (EditText) getView().findViewById(R.id.prepaid_phone_number);
		editCardPwd = (EditText) getView().findViewById(R.id.prepaid_phone_password);
		contractBtn=(ImageView)getView().findViewById(R.id.contract_btn);
		prepaid_phone_name=(TextView)getView().findViewById(R.id.prepaid_phone_name);
		number=SharedPreferencesUtil.getPhoneNumber();
		editPhoneNumber.setText(number);
	}

	


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contract_btn://联系人
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			// The picked contact's URI comes back to onActivityResult under REQUEST_CONTACT.
			startActivityForResult(intent, REQUEST_CONTACT);
			break;
		case R.id.prepaid_phone_affirm://确认
			// Trimmed so that surrounding spaces neither pass the empty check nor reach the
			// request.
			String chargeNum = editPhoneNumber.getText().toString().trim();
			if (TextUtils.isEmpty(chargeNum)) {
				Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (!AppUtil.Form.isTelephone(chargeNum)) {
				Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else if (editCardPwd.getText().toString().length() < 18) {
				Toast.makeText(getActivity(), "请输入18位充值卡密码", Toast.LENGTH_SHORT).show();
			} else {
				RequestParams params = new RequestParams();
				// phoneNumber is the stored number from initView, while chargeNum is the number to
				// be topped up, which the user may have edited or picked from contacts.
				params.put("phoneNumber", number);
				params.put("cardPwd", editCardPwd.getText().toString().trim());
				params.put("chargeNum", chargeNum);
				System.out.println("phoneNumber="+number+"，chargeNum="+chargeNum);
				// The reply arrives later in onGetDataSuccess, keyed by the card-pay interface
				// path.
				getDataUtil.getAddCardPayData(getActivity(), params);
				
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

			if (requestCode == REQUEST_CONTACT) {
				// A cancelled picker or a null intent leaves the field and the name label
				// unchanged.
				if (resultCode == getActivity().RESULT_OK && data != null) {
					Uri contactData = data.getData();
					@SuppressWarnings("deprecation")
					Cursor c = getActivity().managedQuery(contactData, null, null, null, null);
					if (c.moveToFirst()) {
						String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
						String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						String phoneNumber = null;
						// HAS_PHONE_NUMBER is read as a string; only "1" becomes "true", so the
						// parseBoolean check below passes only for contacts that have a number.
						if (hasPhone.equalsIgnoreCase("1")) {
							hasPhone = "true";
						} else {
							hasPhone = "false";
						}
						if (Boolean.parseBoolean(hasPhone)) {
							Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
							// Each row overwrites phoneNumber, so a contact with several numbers
							// ends up with the last row's number.
							while (phones.moveToNext()) {
								phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								Log.i("phoneNumber", phoneNumber);
							}
							// 关闭游标
							phones.close();
						}
						
						if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
							// Strips dashes, the +86 prefix and spaces in that order, so "+86
							// 138-0000-0000" becomes "13800000000".
							editPhoneNumber.setText(phoneNumber.replace("-", "").replace("+86", "").replace(" ", "").trim());
							// Moves the text cursor to the end of the new number.
							Selection.setSelection(editPhoneNumber.getText(), editPhoneNumber.getText().length());
							if(name != null&& !TextUtils.isEmpty(name)){
							  prepaid_phone_name.setText(name.trim());
							}
						} else {
							// Reached when the contact has no phone rows or the last row's number
							// is empty.
							Toast.makeText(getActivity(), "您选择的联系人无效，请选择有效的联系人", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
		/**
		 * 充值失败显示
		 */
		private void showPayfailedDialog(Context context) {
			// Called only from onGetDataSuccess for a status it does not handle; the dialog tells
			// the user the recharge password is wrong or has expired.
			DialogUtil.getConfirmDialog2(context, "充值未成功", null, null, "充值密码错误或已过期", null,"我知道了", null, null).show();
		}
		
		/**
		 * Start, failure and finish callbacks do nothing; only onGetDataSuccess reacts to the
		 * request.
		 */
		@Override
		public void onGetDataStart() {
			
		}
		@Override
		public void onGetDataSuccess(String interfaceType, String content) {
			// 卡充值
			if (interfaceType.equals("/front/hn/busi!cardPay")) {// 充值卡充值
				Log.i("Pay content", content);
				try {
					JSONObject json=new JSONObject(content);
					String status=json.getString("status");
					// Status "0" opens the success screen and "1102041" shows the toast below. Any
					// other status shows the failure dialog. A body that isn't JSON or lacks
					// "status" prints a stack trace and shows an error toast.
					if("0".equals(status)){
						Intent intent=new Intent(getActivity(),MobilePaySucceedActivity.class);
						startActivity(intent);
					}else if("1102041".equals(status)){
						Toast.makeText(getActivity(), "您的充值卡已经充值过，或您的充值卡不存在，请检查您的充值卡后再充值", Toast.LENGTH_SHORT).show();
					}else{
						showPayfailedDialog(getActivity());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "充值失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
