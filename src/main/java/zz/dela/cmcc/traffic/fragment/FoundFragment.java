/*
 * Shows a set of entry rows from one layout and opens a separate screen for each tapped row. The
 * layout is inflated in onCreateView. Once the host activity exists, initView looks up nine
 * LinearLayout rows and setListener makes this fragment the click listener for all of them, so
 * onClick has to tell them apart by view id. The lookups read through getView(), which is non-null
 * only after onCreateView has returned the view.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.AttributionQueryActivity;
import zz.dela.cmcc.traffic.activity.FourGKnowledgeActivity;
import zz.dela.cmcc.traffic.activity.Introduction10085Activity;
import zz.dela.cmcc.traffic.activity.LoadWebActivity;
import zz.dela.cmcc.traffic.activity.NearByMobileBusinessActivity;
import zz.dela.cmcc.traffic.activity.SoftFragmentForActivityMyTest;
import zz.dela.cmcc.traffic.activity.SoftRecommendActivity;
import zz.dela.cmcc.traffic.activity.TrafficReportActivity;

public class FoundFragment extends Fragment implements View.OnClickListener
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// With no parent passed, the root's layout_ attributes from the XML are not applied; the
		// fragment manager attaches the returned view to the container itself.
		return View.inflate(getActivity(), R.layout.fragment_found_new, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// initView must run before setListener, because setListener dereferences the fields that
		// initView fills; both run here rather than in onCreateView because they read through
		// getView().
		initView();
		setListener();
	}

	/**
	 * Cached row views, all null until initView runs; only setListener and onClick read them
	 * afterwards.
	 */
	private LinearLayout mLinearLayout_NearBy;
	private LinearLayout mLinearLayout_NetworkSpeed;
	private LinearLayout mLinearLayout_AttributionQuery;
	private LinearLayout mLinearLayout_4GKnowledge;
	private LinearLayout mLinearLayout_10085;
	private LinearLayout mLinearLayout_SoftRecommend;
	private LinearLayout mLinearLayout_HuoDong;
	private LinearLayout mLinearLayout_TrafficGoTo;
	private LinearLayout mLinearLayout_TrafficReport;

	private void initView()
	{
		mLinearLayout_NearBy = (LinearLayout) getView().findViewById(
				R.id.FragmentFound_LinearLayout_Nearby);
		mLinearLayout_NetworkSpeed = (LinearLayout) getView().findViewById(
				R.id.FragmentFound_LinearLayout_NetworkSpeed);
		mLinearLayout_AttributionQuery = (LinearLayout) getView()
				.findViewById(R.id.FragmentFound_LinearLayout_AttributionQuery);
		mLinearLayout_4GKnowledge = (LinearLayout) getView().findViewById(
				R.id.FragmentFound_LinearLayout_4GKnowledge);
		mLinearLayout_10085 = (LinearLayout) getView().findViewById(
				R.id.FragmentFound_LinearLayout_10085);
		mLinearLayout_SoftRecommend = (LinearLayout) getView().findViewById(
				R.id.FragmentFound_LinearLayout_SoftRecommend);
		mLinearLayout_HuoDong = (LinearLayout) getView().findViewById(
				R.id.FragmentFound_LinearLayout_HuoDong);
		mLinearLayout_TrafficGoTo = (LinearLayout) getView().findViewById(
				R.id.FragmentFound_LinearLayout_TrafficGoTo);
		mLinearLayout_TrafficReport = (LinearLayout) getView().findViewById(
				R.id.FragmentFound_LinearLayout_TrafficReport);
	}

	private void setListener()
	{
		mLinearLayout_NearBy.setOnClickListener(this);
		mLinearLayout_NetworkSpeed.setOnClickListener(this);
		mLinearLayout_AttributionQuery.setOnClickListener(this);
		mLinearLayout_4GKnowledge.setOnClickListener(this);
		mLinearLayout_10085.setOnClickListener(this);
		mLinearLayout_SoftRecommend.setOnClickListener(this);
		mLinearLayout_HuoDong.setOnClickListener(this);
		mLinearLayout_TrafficGoTo.setOnClickListener(this);
		mLinearLayout_TrafficReport.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Rows are matched by id, so each row needs a distinct id in the layout; a click whose id
		// matches none of the nine rows does nothing, and if two rows shared an id the earlier
		// branch would win.
		if (mLinearLayout_NearBy.getId() == v.getId())
		{
			Intent intent = new Intent(getActivity(),
					NearByMobileBusinessActivity.class);
			getActivity().startActivity(intent);
		}
		else if (mLinearLayout_NetworkSpeed.getId() == v.getId())
		{
			// 网速测试暂无操作
		}
		else if (mLinearLayout_AttributionQuery.getId() == v.getId())
		{
			Intent intent = new Intent(getActivity(), AttributionQueryActivity.class);
			getActivity().startActivity(intent);
		}
		else if (mLinearLayout_4GKnowledge.getId() == v.getId())
		{
			Intent intent = new Intent(getActivity(), FourGKnowledgeActivity.class);
			getActivity().startActivity(intent);
		}
		else if (mLinearLayout_10085.getId() == v.getId())
		{
			Intent intent = new Intent(getActivity(), LoadWebActivity.class);
			// The TYPE extra tells the shared LoadWebActivity which content this launch is for;
			// without it that activity would receive no type.
			intent.putExtra(LoadWebActivity.TYPE, LoadWebActivity.TYPE_10085);
			getActivity().startActivity(intent);
		}
		else if ( mLinearLayout_SoftRecommend.getId() == v.getId() )
		{
			Intent intent = new Intent( getActivity(), SoftRecommendActivity.class );
			getActivity().startActivity( intent );
		}
		else if ( mLinearLayout_HuoDong.getId() == v.getId() )
		{
			Intent intent = new Intent( getActivity(), Introduction10085Activity.class );
			getActivity().startActivity( intent );
		}
		else if ( mLinearLayout_TrafficGoTo.getId() == v.getId())
		{
			Intent intent = new Intent( getActivity(), SoftFragmentForActivityMyTest.class );
			// These two branches call the fragment's own startActivity instead of going through
			// getActivity(); for a plain launch with no result the effect is the same.
			startActivity( intent );			
		}
		else if ( mLinearLayout_TrafficReport.getId() == v.getId())
		{
			Intent intent = new Intent( getActivity(), TrafficReportActivity.class );
			startActivity( intent );			
			
		}
	}
}
