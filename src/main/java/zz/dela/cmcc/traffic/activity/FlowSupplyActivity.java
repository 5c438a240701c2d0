/*
 * Shows the traffic top-up screen, and sends a logged-out user to the login screen and finishes
 * instead. For a logged-in user it reads the saved province code and remaining traffic, builds an
 * upper panel, and wires three package rows at the bottom. Province codes 531 and 971 get an image
 * gallery fed with a remaining-traffic panel built in code, and gallery taps open
 * TransactionActivity with a numeric youhui extra. Every other province gets a plain inflated
 * remaining-traffic layout. The gallery timer is stopped in onStop and started again in onRestart,
 * and each bottom row opens FlowSupplyListActivity with a string naming its package type.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gghl.view.MyPagerGalleryView;

import java.util.ArrayList;
import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.util.DataFormatUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 流量补充Activity
 * 
 */
public class FlowSupplyActivity extends BaseActivity implements View.OnClickListener
{

  private static final String TAG = "FlowSupplyActivity";

  /**
   * Extra key under which onClick passes the chosen package type to FlowSupplyListActivity.
   */
  private static final String Action_Goto_FlowSupplyPackageDetails =
      "Action_Goto_FlowSupplyPackageDetails";

  private RelativeLayout upperPart;
  private TextView flowRemainData;
  private MyPagerGalleryView myPagerGalleryView;
  private LinearLayout Ovals;

  private ViewPager viewPager;
  private List<ImageView> viewList = new ArrayList<ImageView>();
  private static final int Activity_Flow_Supply_ViewPagerScroll = 100;
  private boolean isStopViewPagerScroll = true;

  private LinearLayout flowAddOilPackage;
  private LinearLayout flowCanChoosePackage;
  private LinearLayout flowKuaYuePackage;

  /**
   * Read once in onCreate before the views are built; it may be null, which sends
   * initUpperPartView to the plain layout.
   */
  private String provinceCode;

  /**
   * Three banner image URLs for province 531, each built on Http.HOST and handed to the gallery.
   */
  private String[] urlImageList531 = new String[] {
      Http.HOST + "/img/specialOffer/531/youhui_1.jpg",
      Http.HOST + "/img/specialOffer/531/youhui_2.jpg",
      Http.HOST + "/img/specialOffer/531/youhui_3.jpg" };

  /**
   * Province 971 has a single banner image, so only one image page is offered to the gallery.
   */
  private String[] urlImageList971 = new String[] { Http.HOST
      + "/img/specialOffer/971/activity1.jpg" };

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The logged-out path sets no layout, so every view field stays null; onStop and onRestart
    // rely on their null check for the gallery.
    if (!SharedPreferencesUtil.getIsLoginState())
    {
      startActivity(new Intent(this, LoginActivity.class));
      finish();
    }
    else
    {
      setTitleBackVisible(View.VISIBLE);
      setTitle("流量补充");

      setContentView(R.layout.activity_flow_supply);

      // Must be set before initUpperPartView, which branches on it.
      provinceCode = SharedPreferencesUtil.getProvinceCode();

      initUpperPartView();
      initBottomPartView();
    }
  }

  private void initUpperPartView()
  {
    // The stored long is turned into a string for DataFormatUtil.formatTraffic, and both branches
    // render its HTML result with Html.fromHtml.
    long remained = SharedPreferencesUtil.getFlowRemain();

    upperPart =
        (RelativeLayout) findViewById(R.id.ActivityFlowSupply_RelativeLayout_UpperPart);

    LayoutInflater layoutInflater = getLayoutInflater();

    // The literal-first equals calls are null-safe, so a null code fails both checks and takes the
    // plain layout.
    if ("531".equals(provinceCode) || "971".equals(provinceCode))
    {
      // The page fills the gallery and the label keeps its natural size.
      ViewGroup.LayoutParams layoutParamsRlViewChild1 = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      RelativeLayout.LayoutParams layoutParamsRLTv1 = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // LayoutParams margins are in pixels, so the label's offset changes with screen density.
      layoutParamsRLTv1.leftMargin = 60;
      layoutParamsRLTv1.topMargin = 50;

      // The amount fills the whole panel and is centred by its gravity, so it sits mid-panel below
      // the top-left label.
      RelativeLayout.LayoutParams layoutParamsRLTv2 = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

      RelativeLayout viewChild1 = new RelativeLayout(this);
      viewChild1.setBackgroundColor(Color.parseColor("#0599ec"));
      viewChild1.setLayoutParams(layoutParamsRlViewChild1);

      TextView textView = new TextView(this);
      textView.setTextColor(Color.parseColor("#ffffff"));
      textView.setText("剩余流量");
      textView.setTextSize(18);
      textView.setLayoutParams(layoutParamsRLTv1);

      TextView textView1 = new TextView(this);
      textView1.setTextColor(Color.parseColor("#ffffff"));
      textView1.setGravity(android.view.Gravity.CENTER);
      textView1.setText(Html.fromHtml(DataFormatUtil
          .formatTraffic(String.valueOf(remained))));
      textView1.setTextSize(30);
      textView1.setLayoutParams(layoutParamsRLTv2);

      // The label is added at index 0 and the amount at index 1; with no layout rules both sit at
      // the panel's top-left, and the later child draws over the earlier one.
      viewChild1.addView(textView, 0);
      viewChild1.addView(textView1, 1);

      // Passing upperPart as the root attaches the inflated views to it, which is why they are
      // looked up through upperPart.
      layoutInflater.inflate(R.layout.activity_flow_supply_mypagergalleryview,
          upperPart);

      myPagerGalleryView =
          (MyPagerGalleryView) upperPart
              .findViewById(R.id.ActivityFlowSupply_MyPagerGalleryView);
      Ovals =
          (LinearLayout) upperPart
              .findViewById(R.id.ActivityFlowSupply_LinearLayout_Oval);

      if (provinceCode != null)
      {
        if ("531".equals(provinceCode))
        {
          // The gallery receives the URL list, the value 3000, the dot container with its focused
          // and normal drawables, and the remaining-traffic panel built above.
          myPagerGalleryView.start(getApplicationContext(), urlImageList531,
              null, 3000, Ovals, R.drawable.dot_focused,
              R.drawable.dot_normal, null, null, viewChild1);

          myPagerGalleryView
              .setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener()
              {
                @Override
                public void onItemClick(int curIndex)
                {
                  Intent intent =
                      new Intent(FlowSupplyActivity.this,
                          TransactionActivity.class);

                  // Index 1, 2 or 3 becomes a youhui extra of the same value; any other index
                  // still opens TransactionActivity, but with no extra.
                  if (1 == curIndex)
                  {
                    intent.putExtra("youhui", 1);
                  }
                  else if (2 == curIndex)
                  {
                    intent.putExtra("youhui", 2);
                  }
                  else if (3 == curIndex)
                  {
                    intent.putExtra("youhui", 3);
                  }

                  startActivity(intent);
                }
              });
        }
        // A separate if rather than else-if; the two codes differ, so at most one branch runs.
        if ("971".equals(provinceCode))
        {
          myPagerGalleryView.start(getApplicationContext(), urlImageList971,
              null, 3000, Ovals, R.drawable.dot_focused,
              R.drawable.dot_normal, null, null, viewChild1);

          myPagerGalleryView
              .setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener()
              {
                @Override
                public void onItemClick(int curIndex)
                {
                  // Only index 1 opens TransactionActivity, with youhui set to 4; taps at any
                  // other index do nothing.
                  if (1 == curIndex)
                  {
                    Intent intent =
                        new Intent(FlowSupplyActivity.this,
                            TransactionActivity.class);

                    intent.putExtra("youhui", 4);

                    startActivity(intent);
                  }
                }
              });
        }

      }
    }
    else
    {
      // flowRemainData is assigned only on this path and stays null for the gallery provinces.
      layoutInflater.inflate(R.layout.activity_flow_supply_viewpager_child1,
          upperPart);

      flowRemainData =
          (TextView) upperPart
              .findViewById(R.id.ActivityFlowSupply_TextView_FlowRemain);
      flowRemainData
          .setText(Html.fromHtml(DataFormatUtil.formatTraffic(String
              .valueOf(remained))));
    }

  }

  /**
   * Runs after setContentView so the rows can be found; the activity handles all three clicks and
   * tells them apart by id in onClick.
   */
  private void initBottomPartView()
  {
    flowAddOilPackage =
        (LinearLayout) findViewById(R.id.ActivityFlowSupply_LinearLayout_FlowAddOilPackage);
    flowCanChoosePackage =
        (LinearLayout) findViewById(R.id.ActivityFlowSupply_LinearLayout_FlowCanChoosePackage);
    flowKuaYuePackage =
        (LinearLayout) findViewById(R.id.ActivityFlowSupply_LinearLayout_KuoYuePackage);

    flowAddOilPackage.setOnClickListener(this);
    flowCanChoosePackage.setOnClickListener(this);
    flowKuaYuePackage.setOnClickListener(this);
  }

  @Override
  public void onClick(View v)
  {
    // Each case starts FlowSupplyListActivity with the same extra key and differs only in the
    // string value; clicks from any other id are ignored.
    int vId = v.getId();
    switch (vId)
    {
      case R.id.ActivityFlowSupply_LinearLayout_FlowAddOilPackage:
        Intent intent1 =
            new Intent(FlowSupplyActivity.this, FlowSupplyListActivity.class);
        intent1.putExtra(Action_Goto_FlowSupplyPackageDetails,
            "FlowAddOilPackage");
        startActivity(intent1);
        break;
      case R.id.ActivityFlowSupply_LinearLayout_FlowCanChoosePackage:
        Intent intent2 =
            new Intent(FlowSupplyActivity.this, FlowSupplyListActivity.class);
        intent2.putExtra(Action_Goto_FlowSupplyPackageDetails,
            "FlowCanChoosePackage");
        startActivity(intent2);
        break;
      case R.id.ActivityFlowSupply_LinearLayout_KuoYuePackage:
        Intent intent3 =
            new Intent(FlowSupplyActivity.this, FlowSupplyListActivity.class);
        intent3.putExtra(Action_Goto_FlowSupplyPackageDetails,
            "FlowKuaYuePackage");
        startActivity(intent3);
        break;
    }

  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    isStopViewPagerScroll = true;
  }


  @Override
  protected void onStop()
  {
    // The gallery exists only after login and only for provinces 531 and 971, so it is null
    // otherwise; its timer pauses while the activity is not visible.
    if (myPagerGalleryView != null)
    {
      myPagerGalleryView.stopTimer();
    }
    super.onStop();
  }

  @Override
  protected void onRestart()
  {
    if (myPagerGalleryView != null)
    {
      // Restarts the timer that onStop paused when the user returns to this activity.
      myPagerGalleryView.startTimer();
    }
    super.onRestart();
  }
}
