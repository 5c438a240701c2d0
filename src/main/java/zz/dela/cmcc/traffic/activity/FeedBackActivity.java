/*
 * Collects user feedback, made of a question type chosen from an expandable list, a description
 * and an optional contact, and submits it through GetDataUtil. Results come back through the
 * OnGetDataListener callbacks this activity implements, and a returnCode of 0 thanks the user and
 * closes the screen. The header tap and every item tap flip the shared openFlag, which tracks
 * whether the type list is expanded and which arrow the header button shows. Submitting is gated
 * by validateIt, which needs a chosen type and a non-blank description.
 */
package zz.dela.cmcc.traffic.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

@SuppressLint("ShowToast")
public class FeedBackActivity extends BaseActivity implements OnGetDataListener{
	
	private GetDataUtil getDataUtil;
	
	/** 问题类型列表 */
	private String[] questionTypeList = {"程序错误", "功能建议", "活动建议", "其他" };
	/**
	 * Null until an item in the type list is tapped; validateIt rejects submission while it is
	 * null or empty.
	 */
	private String questionType;
	private EditText contentView;
	private EditText contactView;
	/**
	 * True while the type list is expanded; the header and item handlers both read and flip it,
	 * pairing arrow_up with a visible list.
	 */
	private boolean openFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleBackVisible(View.VISIBLE);
		setTitle("用户反馈");
		setContentView(R.layout.activity_feedback_layout);

		//分配请求任务类实例
		getDataUtil = new GetDataUtil(this);
		//绑定监听
		getDataUtil.setOnGetDataListener(this);
		
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		//问题分类控制图标
		LinearLayout tView = (LinearLayout) findViewById(R.id.questionTypeView);
		// Each header tap sets fresh listeners on the items, which capture this header's arrow
		// button and label, and then toggles the list.
		tView.setOnClickListener(new View.OnClickListener() {
			// View.setBackground needs API level 16, which this annotation declares for the
			// handler.
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				final Button btn = (Button) v.findViewById(R.id.questionTypeBtn);
				final TextView cTextView = (TextView) v.findViewById(R.id.questionTypeTextView);
				final LinearLayout questionListView = (LinearLayout) findViewById(R.id.questionTypeListView);
				//设置其中图标点击监听
				for (int i = 0; i < questionListView.getChildCount(); i++) {
					View view = questionListView.getChildAt(i);
					if (view instanceof RelativeLayout) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View item) {
								RelativeLayout pView = (RelativeLayout) item;
								TextView textView = (TextView) pView.getChildAt(0);
								String type = textView.getText().toString();
								questionType = type;
								cTextView.setText(type);
								cTextView.setTextColor(Color.BLACK);
								// An item can only be tapped while the list is visible, so this
								// normally takes the collapse branch and closes the list after a
								// choice.
								if (openFlag) {
									Drawable bg = getResources().getDrawable(R.drawable.arrow_down);
									btn.setBackground(bg);
									openFlag = false;
									questionListView.setVisibility(View.GONE);
								} else {
									openFlag = true;
									Drawable bg = getResources().getDrawable(R.drawable.arrow_up);
									btn.setBackground(bg);
									questionListView.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}
				// The header toggles the list: open goes to collapsed with arrow_down, closed goes
				// to visible with arrow_up.
				if (openFlag) {
					Drawable bg = getResources().getDrawable(R.drawable.arrow_down);
					btn.setBackground(bg);
					openFlag = false;
					questionListView.setVisibility(View.GONE);
				} else {
					openFlag = true;
					Drawable bg = getResources().getDrawable(R.drawable.arrow_up);
					btn.setBackground(bg);
					questionListView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		Button submitBtn = (Button) findViewById(R.id.feedback_submit_btn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//检查输入信息是否合格
				boolean flag = validateIt();
				if (flag) {
					// The message sent is questionType, a full-width colon, then the content, e.g.
					// a type of "功能建议" gives "功能建议：" followed by the description.
					String content = contentView.getText().toString();
					String contact = contactView.getText().toString();
					// An empty contact falls back to the logged-in number, or to a single space
					// when none is stored.
					if (contact == null || contact.length() == 0) {
						contact = SharedPreferencesUtil.getPhoneNumber();
						if (contact.length() == 0) contact = " ";
					}
					//发送反馈
					getDataUtil.getFeedbackData(FeedBackActivity.this, contact, questionType + "：" + content);
					
				}
			}
		});
		  
		// Bound after the listeners are registered, which works because the submit handler reads
		// them only when it is clicked.
		contentView = (EditText) findViewById(R.id.feedback_content_view);
		contactView = (EditText) findViewById(R.id.feedback_contact_view);
	}

	/** 验证反馈合格性 */
	public boolean validateIt() {
		// Returns true only with a chosen type and a description that is not blank after trim;
		// otherwise it toasts about the first missing field, checking type before description.
		boolean z = false;
		if (questionType == null || questionType.length()==0)
			Toast.makeText(this, "请选择问题类型", Toast.LENGTH_SHORT).show();
		else {
			String content = contentView.getText().toString();
			if (content == null || content.trim().length()==0)
				Toast.makeText(this, "请填写问题描述", Toast.LENGTH_SHORT).show();
			else
				z = true;
		}
		return z;
	}
	
	/**
	 * returnCode arrives as a string and is parsed to an int; 0 thanks the user and finishes, any
	 * other code leaves the screen silently, and a JSON error shows the retry toast.
	 */
	@Override
	public void onGetDataSuccess(String url, String content) {
		//返回结果
		try {
			JSONObject jsonObject = new JSONObject(content);
			int code = Integer.parseInt(jsonObject.getString("returnCode"));
			if (code == 0) {
				Toast.makeText(FeedBackActivity.this, "谢谢您的反馈", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(FeedBackActivity.this, "反馈提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Failure, finish and start are not handled here, so a failed request gives the user no
	 * message from this screen.
	 */
	@Override
	public void onGetDataFailure() {}
	
	@Override
	public void onGetDataFinish() {}
	
	@Override
	public void onGetDataStart() {}
}
