/*
 * Lists the members of a shared data plan, one row per FlowShareMemberModel, showing name, phone
 * number and used amount. The list comes from the constructor or from setLists. getCount treats a
 * null list as empty, so the adapter can be attached before any data arrives. Rows are recycled
 * through a ViewHodler tag that holds the three text views.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.FlowShareMemberModel;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class FlowShareMemberAdapter extends BaseAdapter{
	private Context context;
	private List <FlowShareMemberModel> lists;
	
	public FlowShareMemberAdapter(Context context) {
		super();
		this.context = context;
	}

	public FlowShareMemberAdapter(Context context,
			List<FlowShareMemberModel> lists) {
		super();
		this.context = context;
		this.lists = lists;
	}

	public List<FlowShareMemberModel> getLists() {
		return lists;
	}

	/**
	 * Only swaps the reference, so call notifyDataSetChanged afterwards for the attached view to
	 * redraw.
	 */
	public void setLists(List<FlowShareMemberModel> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists==null?0:lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list; the view asks only for positions below getCount, which is 0
		// when the list is null.
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_flow_share_memberlist, null);
			hodler = new ViewHodler();
			hodler.member_name = (TextView) convertView.findViewById(R.id.member_name);
			hodler.member_phone = (TextView) convertView.findViewById(R.id.member_phone);
			hodler.member_use_traffic = (TextView) convertView.findViewById(R.id.member_use_traffic);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		FlowShareMemberModel flowModel = lists.get(position);
		// A missing nickname shows "好友:"; otherwise a colon is appended, so "abc" is shown as
		// "abc:".
		hodler.member_name.setText(flowModel.getNickName()==null?"好友:":flowModel.getNickName()+":");
		hodler.member_phone.setText(flowModel.getPhoneNumber()==null?"":flowModel.getPhoneNumber());
		// A null used amount becomes the empty string before parsing. The shown text joins the
		// first two elements that TrafficUtil.parseFlow returns for that string.
		String string = flowModel.getUsedFlow()==null?"":flowModel.getUsedFlow();
		hodler.member_use_traffic.setText(TrafficUtil.parseFlow(string)[0]+""+TrafficUtil.parseFlow(string)[1]);
		return convertView;
	}
	
	class ViewHodler {
		private TextView member_name;
		private TextView member_phone;
		private TextView member_use_traffic;

	}

}
