/*
 * Shows the logged-in user's push messages as a swipeable list backed by a local database. A row
 * can be deleted by swipe or long-press, and edit mode allows batch delete. initData posts the
 * phone number and province code to the server. On a parsed success, or on a JSON parse error,
 * fillData stores any new messages in the database, reloads the whole list from it and hands off
 * to handler, which rebuilds the selection lists and the adapter. listNews, stateList and
 * removeList are shared by the adapter, the click handlers and the delete paths, and each delete
 * updates both listNews and the database.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.SwipAdapter;
import zz.dela.cmcc.traffic.bean.MyNewsBean;
import zz.dela.cmcc.traffic.bean.MyNewsBeanFromJson;
import zz.dela.cmcc.traffic.dao.MyNewsDao;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.ui.SwipeListView;
import zz.dela.cmcc.traffic.util.DateUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * Implements OnClickListener for the edit, select-all and delete text views, dispatched by view id
 * in onClick.
 */
public class MyNewsActivity extends BaseActivity implements OnClickListener {
	private SwipeListView mListView;
	private MyNewsDao dbDao;/*数据类辅助类*/
	private PopupWindow popWindow;
	private ListViewAdapter adapter;	
	/**
	 * Toggled by the edit button; when true each row shows its checkbox and the bottom bar is
	 * visible.
	 */
	private boolean isEditState = false;/*是否处于编辑状态*/
	private boolean isSeletAll = false;/*是否全选*/
	private List<MyNewsBean> listNews;/*消息列表*/
	/**
	 * Checked state per row, indexed by list position and read by generateLeftView; recreated
	 * empty on each data load.
	 */
	private List<Boolean> stateList;/*各项的选中状态*/
	/**
	 * Messages checked for batch delete; the delete button acts on exactly these.
	 */
	private List<MyNewsBean> removeList; /*移除list*/
	private LinearLayout llBottom;/*编辑状态下的bottom*/
	private TextView tvSelectAll,tvDelete,tvNewsEdit;/*全选、删除、编辑*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("进入。。。。。");
		// Without a login the screen redirects to the login screen and finishes before any view or
		// data setup.
		if(!SharedPreferencesUtil.getIsLoginState()){
			startActivity(new Intent(MyNewsActivity.this,LoginActivity.class));
			finish();
		}else{
			setTitle("我的消息");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_mynews);
			initView();
			initData();			
			setListener();
		}
		
	}

	/*加载数据*/
	private void initData() {
		// Starts empty on first load; a reload keeps the shown list until fillData replaces it with
		// the database contents.
		if(listNews == null){
			listNews = new ArrayList<MyNewsBean>();
		}
		// The request is keyed by the stored phone number and province code; the handler shows a
		// progress message while it runs.
		RequestParams params = new RequestParams();
		params.put("phoneNumber",SharedPreferencesUtil.getPhoneNumber());
		params.put("provinceCode", SharedPreferencesUtil.getProvinceCode());
		Http.post("/front/hn/busi2!getPushMessage", params, new MyTextAsyncResponseHandler(MyNewsActivity.this, "正在查询中"){
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					if(jsonObject.has("returnCode")){
						String returnCode = jsonObject.getString("returnCode");
						// Only returnCode "0" counts as success; any other code or a missing field
						// leaves the list as it was and shows a toast.
						if("0".equals(returnCode)){
							Gson gson = new Gson();
							MyNewsBeanFromJson newsReply = gson.fromJson(content, MyNewsBeanFromJson.class);
							// Replaces listNews with the server list, which fillData then merges
							// into the database.
							listNews = newsReply.getList();
							fillData();
						}else{
							Toast.makeText(MyNewsActivity.this, "获取信息失败", Toast.LENGTH_LONG).show();
						}
						
					}else{
						Toast.makeText(MyNewsActivity.this, "获取信息失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MyNewsActivity.this, "获取信息失败", Toast.LENGTH_LONG).show();
					// Even when the body cannot be parsed, fillData still runs so messages already
					// stored in the database are shown.
					fillData();
				}
			};
			// A network or HTTP failure only reports the error; the list is not reloaded from the
			// database here.
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				Toast.makeText(MyNewsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
			};
		});		
	}
	
	/**
	 * Merges the latest server list into the database, then reads the whole stored list back, so
	 * earlier messages appear alongside new ones. Each incoming message is set to unread and not
	 * deleted, but it is inserted only if its id is not stored yet, so a stored message keeps its
	 * recorded read state. The adapter update is posted through handler instead of done here.
	 */
	protected void fillData() {
		
		dbDao = MyNewsDao.getInstance(MyNewsActivity.this);
		if(listNews!= null && listNews.size()>0){
			for (MyNewsBean newsBean:listNews) {
				newsBean.setReadState("0");/*0:未读；1:已读*/
				newsBean.setDelState("0");
				if(!dbDao.isNewsInDB(newsBean.getId())){/*如果消息在数据库中没有纪录则加入到数据库中*/
					dbDao.insertNews(newsBean);
				}
			}
		}
		// From here listNews is whatever the database returns, replacing the server objects.
		listNews = dbDao.queryNews();/*加载数据*/		
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Created with the activity on the UI thread, so message 0 rebuilds the adapter on that
	 * thread's message queue.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){				
				// Fresh selection lists on every load; the new adapter fills stateList with false
				// entries through getCount.
				removeList = new ArrayList<MyNewsBean>();
				stateList =  new ArrayList<Boolean>();
				adapter = new ListViewAdapter(MyNewsActivity.this);
				mListView.setAdapter(adapter);
			}
		}
	};

	/*初始化*/
	private void initView() {
		mListView = (SwipeListView) findViewById(R.id.listview);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tvSelectAll = (TextView) findViewById(R.id.tv_selectall);
		tvDelete = (TextView) findViewById(R.id.tv_delete);
		/*信息编辑*/
		View customView = getSupportActionBar().getCustomView();
		// The edit toggle lives in the action bar's custom view, not in the activity layout, so it
		// is looked up there and made visible.
		tvNewsEdit = (TextView) customView.findViewById(R.id.tv_mynews);
		tvNewsEdit.setVisibility(View.VISIBLE);
	}	
	
	/*监听*/
	private void setListener() {
		tvNewsEdit.setOnClickListener(this);/*编辑*/
		tvSelectAll.setOnClickListener(this); /*全选*/
		tvDelete.setOnClickListener(this);/*删除*/
		mListView.setOnItemClickListener(new OnItemClickListener() {/*ItemClick事件*/
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any open delete popup is closed before navigating.
				dismessPopWindow();
				// The clicked message is passed whole as a Serializable extra under "newsBean",
				// the key the detail screen reads.
				MyNewsBean myNewsBean = listNews.get(position);
				if(myNewsBean != null){
					Intent intent = new Intent(MyNewsActivity.this,MyNewsDetilActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("newsBean", myNewsBean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		mListView.setOnScrollListener(new OnScrollListener(){/*滚动事件*/
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scrolling closes the popup because it is placed at fixed window coordinates and
				// would no longer sit beside its row.
				dismessPopWindow();				
			}
		});
		
		mListView.setOnTouchListener(new OnTouchListener() {/*触摸事件*/
			int staX;/*起始x坐标*/
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						staX = (int)event.getX();
						break;
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_UP:
						int curX = (int)event.getX();
						// A horizontal drift over 5 pixels between down and move or up counts as a
						// swipe and turns long-click off, so swiping a row open does not also
						// raise the delete popup; returning false lets the list still handle the
						// event.
						if(Math.abs(curX - staX) > 5 ){
							mListView.setLongClickable(false);
						}else{
							mListView.setLongClickable(true);
						}
						break;
				}
				return false;
			}
		});
		
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {/*长按*/
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view,final int position, long id) {
				dismessPopWindow();				
				// The popup content closes the popup on any touch and on the back key, and is made
				// focusable so it can receive that key event.
				final View contentView = getLayoutInflater().inflate(R.layout.mynews_popup_item, null);
				contentView.setFocusable(true);
				contentView.setFocusableInTouchMode(true);
				contentView.setOnTouchListener(new OnTouchListener() {/*触摸事件*/
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						dismessPopWindow();
						return true;
					}
				});
				contentView.setOnKeyListener(new OnKeyListener(){/*返回键监听*/
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						if(keyCode == KeyEvent.KEYCODE_BACK){
							dismessPopWindow();
							result = true;
						}
						return result;
					}
				});
				
				TextView popTv = (TextView) contentView.findViewById(R.id.pop_tv);
				// Only one popup exists at a time: dismessPopWindow closed any earlier one above,
				// and this reference is what it closes next.
				popWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				popWindow.setBackgroundDrawable(new ColorDrawable(0));
				
				int[] location = new int[2];
				view.getLocationInWindow(location);
				
	            int height = view.getHeight();

	            // The popup is centered horizontally and placed at the row's top in window
	            // coordinates, moved up one row height and down 50 pixels; for a row whose top is
	            // at 600 with height 120 it is shown at y 530.
	            popWindow.showAtLocation(mListView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0
                                , location[1] - height + 50);
	            				
				// Grows from half to full size, pivoting on its left edge and vertical middle,
				// while fading in from half opacity, both over 500 ms.
				ScaleAnimation sa = new ScaleAnimation(0.5f,1.0f,0.5f,1.0f,ScaleAnimation.RELATIVE_TO_SELF,0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				sa.setDuration(500);
				AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
				aa.setDuration(500);
				AnimationSet set = new AnimationSet(false);
				set.addAnimation(sa);
				set.addAnimation(aa);
				
				contentView.startAnimation(set);
				
				popTv.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View view1) {
						Toast.makeText(MyNewsActivity.this,"删除成功",Toast.LENGTH_LONG).show();;
						// Deletes the row the popup was raised on, by the position captured at the
						// long-press.
						deleteNews(position);
					}
				});
				
				return true;
			}
		});
	}
	
	/**
	 * Clears popWindow after dismissing so a later call does nothing until a new popup is created.
	 */
	private void dismessPopWindow(){
		if(popWindow!= null &&popWindow.isShowing()){
			popWindow.dismiss();
			popWindow = null;
		}
	}
	
	/**
	 * Removes one message by list position from both the in-memory list and the database, then
	 * refreshes the list.
	 */
	private void deleteNews(int position)
	{
		String id = listNews.get(position).getId();
		listNews.remove(position);
		dbDao.deleteNews(id);
		adapter.notifyDataSetChanged();
	}

	class ListViewAdapter extends SwipAdapter {
		public ListViewAdapter(Context context) {
			super(context);
		}

		/**
		 * Before returning the row count, each call appends one false entry to stateList per
		 * message, so generateLeftView can read a checked state for every row, including after a
		 * batch delete clears stateList.
		 */
		@Override
		public int getCount() {
			for(int j=0;j<listNews.size();j++){/*初始化状态*/
				stateList.add(false);
			}
			return listNews != null ? listNews.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return listNews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}

		/**
		 * Builds the content part of a row: title, content, short creation time, a checkbox shown
		 * only in edit mode, and an unread marker shown when read state is "0".
		 */
		@Override
		protected View generateLeftView(final int position) {
			final MyNewsBean newsBean = listNews.get(position);

			View view = View.inflate(mContext, R.layout.mynews_list_item, null);

			CheckBox cbSelect = (CheckBox) view.findViewById(R.id.cb_select);
			ImageView ivReadState = (ImageView) view.findViewById(R.id.iv_readsstate);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			TextView tvCreateTime = (TextView) view.findViewById(R.id.tv_createtime);
			
			cbSelect.setChecked(stateList.get(position));
			
			tvTitle.setText(newsBean.getHead_line());
			tvContent.setText(newsBean.getContent());
			tvCreateTime.setText(DateUtil.getShortDate3(newsBean.getCreateTime()));/*消息时间*/			
			
			if(isEditState){
				cbSelect.setVisibility(View.VISIBLE);				
			}else{
				cbSelect.setVisibility(View.GONE);
				// Leaving edit mode drops the select-all flag so the next select-all click starts
				// by selecting.
				isSeletAll = false;
			}
			/*设置阅读状态*/
			if(newsBean.getReadState().equals("0")){
				ivReadState.setVisibility(View.VISIBLE);				
			}else{				
				ivReadState.setVisibility(View.GONE);
			}

			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);

			cbSelect.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
						// Flips this row's state and keeps removeList in step; delete is enabled
						// while anything is selected, and once every message is selected the
						// select-all label turns to cancel. For three messages, checking the third
						// brings removeList to 3, equal to listNews, so isSeletAll becomes true.
						stateList.set(position, !stateList.get(position));/*设置状态*/
						boolean isChecked = stateList.get(position);
						if(isChecked){
							removeList.add(newsBean);
						}else{
							removeList.remove(newsBean);
						}
						if(removeList.size() > 0){
							tvSelectAll.setText("全选");
							tvDelete.setEnabled(true);
							tvDelete.setTextColor(Color.parseColor("#2196f3"));
						}else{
							tvDelete.setEnabled(false);
							tvDelete.setTextColor(Color.parseColor("#b6b6bb"));
						}
						
						if(removeList.size() == listNews.size()){
							tvSelectAll.setText("取消全选");
							tvDelete.setEnabled(true);
							tvDelete.setTextColor(Color.parseColor("#2196f3"));
							isSeletAll = true;							
						}else{
							isSeletAll = false;
						}
				}
			});
			return view;
		}

		/**
		 * Builds the 200-pixel delete button that a swipe reveals beside the row; clicking it
		 * deletes the message at this position.
		 */
		@Override
		protected View generateRightView(final int position) {
			TextView view = new TextView(mContext);
			LayoutParams params = new LayoutParams(200, LayoutParams.FILL_PARENT);
			view.setLayoutParams(params);
			view.setTextColor(Color.parseColor("#ffffff"));
			view.setText("删除");
			view.setGravity(Gravity.CENTER);
			view.setBackgroundColor(Color.parseColor("#FF4081"));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext,"删除成功", Toast.LENGTH_SHORT).show();
					deleteNews(position);
				}
			});
			return view;
		}
	}

	@Override
	public void onClick(View view) {
		// Before the first load completes there is no adapter and the selection lists are unset,
		// so clicks are ignored.
		if(adapter == null){
			return;
		}
		switch(view.getId()){
			case R.id.tv_selectall:
				// The first click marks every row and puts the whole list into removeList; the
				// next click clears both and disables delete.
				isSeletAll = !isSeletAll;
				if(isSeletAll)
				{
					removeList.clear();
					if(stateList != null){
						for(int i=0;i< stateList.size();i++){//点击后变为true
							stateList.set(i,true);
						}
					}	
					removeList.addAll(listNews);
					tvSelectAll.setText("取消全选");
					tvDelete.setEnabled(true);
					tvDelete.setTextColor(Color.parseColor("#2196f3"));
				}else{
					if(stateList!= null){
						for(int i=0;i< stateList.size();i++){
							stateList.set(i,false);	
						}									
					}		
					tvSelectAll.setText("全选");
					tvDelete.setEnabled(false);
					removeList.clear();
					tvDelete.setTextColor(Color.parseColor("#b6b6bb"));
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.tv_delete:
				// Removes each selected message from the list and the database; stateList is
				// emptied and refilled with false entries by getCount when the list redraws.
				for(MyNewsBean item:removeList)
				{
					listNews.remove(item);
					dbDao.deleteNews(item.getId());
				}
				removeList.clear();
				stateList.clear();
				Toast.makeText(this,"删除成功", Toast.LENGTH_LONG).show();
				tvDelete.setEnabled(false);
				tvDelete.setTextColor(Color.parseColor("#b6b6bb"));
				adapter.notifyDataSetChanged();
				break;
			case R.id.tv_mynews:
				// Only shows or hides checkboxes and the bottom bar; earlier selections remain in
				// stateList and removeList.
				isEditState = !isEditState;
				if(isEditState){
					tvNewsEdit.setText("取消");
					llBottom.setVisibility(View.VISIBLE);
				}else{
					tvNewsEdit.setText("编辑");
					llBottom.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				break;
		}		
	}
	
	/**
	 * Reloads on every resume, so read states changed on the detail screen appear on return;
	 * together with onCreate, the first start loads twice.
	 */
	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}
}
