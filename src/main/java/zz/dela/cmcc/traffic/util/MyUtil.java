/*
 * Static helpers for an Android app that read stored settings, convert between density-independent
 * and pixel sizes, pick notification layout variants, group usage records into bills, size list
 * views to fit their rows, format numbers, read manifest metadata and collapse the status bar. The
 * bill path starts in getBillBean, which splits records by resource code, orders each group with
 * sortEveryMealInfo (ranked by remainRatio) and then totals each group with refresh. Except for
 * getTimeLineZhangDan, which is an instance method, every method is static and keeps no fields;
 * stored state is read only through SharedPreferencesUtil.
 */
package zz.dela.cmcc.traffic.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.BillBean;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.dao.TimeLine;

public class MyUtil {
	/**
	 * Returns 0 for a null or empty key without reading preferences; otherwise returns the stored
	 * long, or 0 when the key is absent.
	 */
	public static long getLong(String key)
	{
		long res=0l;
		if(!TextUtils.isEmpty(key))
		{
			res=SharedPreferencesUtil.getPreferences().getLong(key, 0l);
		}
		return res;
	}
	/**
	* 计算出文字的宽度(像素)
	* 
	* @param text
	* @param Size
	* @return
	*/
	public static float GetTextWidth(String text, float Size) {
	// A fresh TextPaint with the default typeface is used on each call, so the width is for that
	// typeface at the given pixel size.
	TextPaint FontPaint = new TextPaint();
	FontPaint.setTextSize(Size);
	return FontPaint.measureText(text);
	}
	
	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The inverse of dip2px with the same rounding: 5px at density 2 gives 2.5 + 0.5 = 3.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	
	
	
	/**
	 * The stored colour setting selects a variant table: "1" and "2" pick their own tables, and
	 * any other number falls back to table 0. An empty or non-numeric setting returns 0, so
	 * callers must handle a 0 layout id.
	 */
	public static int getNoticeLayoutId(int id)
	{
		int resId = 0;
		String typeS=SharedPreferencesUtil.getNoticeBgColor();
		
		if(!TextUtils.isEmpty(typeS))
		{
			try {
				int type=Integer.parseInt(typeS);
				switch (type) {
				case 0:
					resId=getNoticeLayoutId_0(id);
					break;
				case 1:
					resId=getNoticeLayoutId_1(id);
					break;
				case 2:
					resId=getNoticeLayoutId_2(id);
					break;
				default:
					resId=getNoticeLayoutId_0(id);
					break;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return resId;
	}
	
	
	
	/**
	 * Identity table: known base layouts map to themselves and any other id gives 0.
	 */
	public static int getNoticeLayoutId_0(int id)
	{
		int resId = 0;
		switch (id) {
			case R.layout.status:
				resId = R.layout.status;
				break;
			case R.layout.status_charge_lack:
				resId = R.layout.status_charge_lack;
				break;
			case R.layout.status_daily_plan:
				resId = R.layout.status_daily_plan;
				break;
			case R.layout.status_daily_plan_layout:
				resId = R.layout.status_daily_plan_layout;
				break;
			case R.layout.status_lack_traffic:
				resId = R.layout.status_lack_traffic;
				break;
			case R.layout.status_traffic_flow_out:
				resId = R.layout.status_traffic_flow_out;
				break;
			case R.layout.status_traffic_remin_layout:
				resId = R.layout.status_traffic_remin_layout;
				break;
			case R.layout.status_traffic_remind:
				resId = R.layout.status_traffic_remind;
				break;
			default:
				break;
		}
		return resId;
	}
	
	
	/**
	 * Keyed by the base layout id, so callers always pass the unsuffixed id and receive its "_1"
	 * counterpart, or 0 for an unknown id.
	 */
	public static int getNoticeLayoutId_1(int id)
	{
		int resId = 0;
		switch (id) {
			case R.layout.status:
				resId = R.layout.status_1;
				break;
			case R.layout.status_charge_lack:
				resId = R.layout.status_charge_lack_1;
				break;
			case R.layout.status_daily_plan:
				resId = R.layout.status_daily_plan_1;
				break;
			case R.layout.status_daily_plan_layout:
				resId = R.layout.status_daily_plan_layout_1;
				break;
			case R.layout.status_lack_traffic:
				resId = R.layout.status_lack_traffic_1;
				break;
			case R.layout.status_traffic_flow_out:
				resId = R.layout.status_traffic_flow_out_1;
				break;
			case R.layout.status_traffic_remin_layout:
				resId = R.layout.status_traffic_remin_layout_1;
				break;
			case R.layout.status_traffic_remind:
				resId = R.layout.status_traffic_remind_1;
				break;
			default:
				break;
		}
		return resId;
	}
	
	
	
	/**
	 * Same keys as the other tables, returning the "_2" variants, or 0 for an unknown id.
	 */
	public static int getNoticeLayoutId_2(int id)
	{
		int resId = 0;
		switch (id) {
			case R.layout.status:
				resId = R.layout.status_2;
				break;
			case R.layout.status_charge_lack:
				resId = R.layout.status_charge_lack_2;
				break;
			case R.layout.status_daily_plan:
				resId = R.layout.status_daily_plan_2;
				break;
			case R.layout.status_daily_plan_layout:
				resId = R.layout.status_daily_plan_layout_2;
				break;
			case R.layout.status_lack_traffic:
				resId = R.layout.status_lack_traffic_2;
				break;
			case R.layout.status_traffic_flow_out:
				resId = R.layout.status_traffic_flow_out_2;
				break;
			case R.layout.status_traffic_remin_layout:
				resId = R.layout.status_traffic_remin_layout_2;
				break;
			case R.layout.status_traffic_remind:
				resId = R.layout.status_traffic_remind_2;
				break;
			default:
				break;
		}
		return resId;
	}
	
	/**
	 * Groups records by resource codes 1 to 5 and drops any other code. Null or empty input
	 * returns a bean with an empty bean list and no group beans set.
	 */
	public static BillBean getBillBean(List<EveryMealInfo> everyMealInfos) {

		BillBean curBillBean = new BillBean();
		List<BillBean> billBeanlist = new ArrayList<BillBean>();
		BillBean billBean1 = new BillBean();
		BillBean billBean2 = new BillBean();
		BillBean billBean3 = new BillBean();
		BillBean billBean4 = new BillBean();
		BillBean billBean5 = new BillBean();
		if (everyMealInfos!=null && everyMealInfos.size() > 0) {
			
			Log.i("queryDb",everyMealInfos.toString());

			List<EveryMealInfo> list = new ArrayList<EveryMealInfo>();
			List<EveryMealInfo> list1 = new ArrayList<EveryMealInfo>();
			List<EveryMealInfo> list2 = new ArrayList<EveryMealInfo>();
			List<EveryMealInfo> list3 = new ArrayList<EveryMealInfo>();
			List<EveryMealInfo> list4 = new ArrayList<EveryMealInfo>();
			List<EveryMealInfo> list5 = new ArrayList<EveryMealInfo>();
			for (int i = 0; i < everyMealInfos.size(); i++) {
				EveryMealInfo everyMealInfo = everyMealInfos.get(i);
				// A null resource code is read as 0 and joins no group; a non-numeric code throws
				// NumberFormatException out of this method.
				int code = Integer.parseInt(everyMealInfo.getResourceCode()==null?"0":everyMealInfo.getResourceCode());
				if (1 == code) {
					list1.add(everyMealInfo);
					if(everyMealInfo!=null)
					{
						// Each matching record overwrites the code and unit, so the group bean
						// carries the unit of the last record in that group.
						billBean1.setResourceCode(everyMealInfo.getResourceCode());
						billBean1.setUnit(everyMealInfo.getUnit());
					}
				} else if (2 == code) {
					list2.add(everyMealInfo);	
					if(everyMealInfo!=null)
					{
						billBean2.setResourceCode(everyMealInfo.getResourceCode());
						billBean2.setUnit(everyMealInfo.getUnit());
					}
				} else if (3 == code) {
					list3.add(everyMealInfo);
					if(everyMealInfo!=null)
					{
						billBean3.setResourceCode(everyMealInfo.getResourceCode());
						billBean3.setUnit(everyMealInfo.getUnit());
					}
				} else if (4 == code) {
					list4.add(everyMealInfo);
					if(everyMealInfo!=null)
					{
						billBean4.setResourceCode(everyMealInfo.getResourceCode());
						billBean4.setUnit(everyMealInfo.getUnit());
					}
				} else if (5 == code) {
					list5.add(everyMealInfo);
					if(everyMealInfo!=null)
					{
						billBean5.setResourceCode(everyMealInfo.getResourceCode());
						billBean5.setUnit(everyMealInfo.getUnit());
					}
				}
			}

			// The combined list is filled before the groups are sorted in place, so it keeps input
			// order within each code.
			list.addAll(list1);
			list.addAll(list2);
			list.addAll(list3);
			list.addAll(list4);
			list.addAll(list5);
			
			// Sorts the group list in place and returns that same list.
			list1 = sortEveryMealInfo(list1);
			list2 = sortEveryMealInfo(list2);
			list3 = sortEveryMealInfo(list3);
			list4 = sortEveryMealInfo(list4);
			list5 = sortEveryMealInfo(list5);
			
			billBean1.setList(list1);
			billBean2.setList(list2);
			billBean3.setList(list3);
			billBean4.setList(list4);
			billBean5.setList(list5);
			
			curBillBean.setList(list);
			
			
			// Writes each group's summed total and remaining amounts onto the same bean.
			billBean1=refresh(billBean1);
			billBean2=refresh(billBean2);
			billBean3=refresh(billBean3);
			billBean4=refresh(billBean4);
			billBean5=refresh(billBean5);
			
			curBillBean.setBillBean1(billBean1);
			curBillBean.setBillBean2(billBean2);
			curBillBean.setBillBean3(billBean3);
			curBillBean.setBillBean4(billBean4);
			curBillBean.setBillBean5(billBean5);
		}

		// Only non-empty groups are added, in the fixed order 1, 4, 5, 3, 2, which sets the order
		// of the returned bean list.
		if(billBean1 != null)
		{
			List<EveryMealInfo> list_1 = billBean1.getList();
			if(list_1 != null && list_1.size()>0)
			{
				billBeanlist.add(billBean1);
			}
		}
		
		if(billBean4 != null)
		{
			List<EveryMealInfo> list_4 = billBean4.getList();
			if(list_4 != null && list_4.size()>0)
			{
				billBeanlist.add(billBean4);
			}
		}
		
		if(billBean5 != null)
		{
			List<EveryMealInfo> list_5 = billBean5.getList();
			if(list_5 != null && list_5.size()>0)
			{
				billBeanlist.add(billBean5);
			}
		}
		
		if(billBean3 != null)
		{
			List<EveryMealInfo> list_3 = billBean3.getList();
			if(list_3 != null && list_3.size()>0)
			{
				billBeanlist.add(billBean3);
			}
		}
		
		if(billBean2 != null)
		{
			List<EveryMealInfo> list_2 = billBean2.getList();
			if(list_2 != null && list_2.size()>0)
			{
				billBeanlist.add(billBean2);
			}
		}
		
		curBillBean.setBillBeanlist(billBeanlist);

		return curBillBean;
	}
	
	/**
	 * Sorts the passed list in place, highest remaining share first, and returns that same
	 * reference.
	 */
	public static List<EveryMealInfo> sortEveryMealInfo(List<EveryMealInfo> list)
	{
		  List<EveryMealInfo> rList = list;

		  Collections.sort(rList, new Comparator<EveryMealInfo>() {
		    @Override
		    public int compare(EveryMealInfo arg0, EveryMealInfo arg1) 
		    {
		      return Long.valueOf(remainRatio(arg1)).compareTo(remainRatio(arg0)); //arg1-ctt-arg0是倒序，arg0-ctt-arg1是正序
		    }
		  });

		  return rList;
	}

	/**
	 * Remaining share in hundredths of a percent with integer truncation: remain 250 of total 1000
	 * gives 2500. A zero total yields 0 instead of dividing by zero.
	 */
	private static long remainRatio(EveryMealInfo info)
	{
		long total = info.getMealTotalRes();
		return total == 0 ? 0 : info.getMealRemainRes() * 10000 / total;
	}
	
	/**
	 * Sums total and remaining over the non-null records, then stores both sums on the same bean
	 * and returns it. An empty or null list stores 0 for both.
	 */
	public static BillBean refresh(BillBean pBillBean)
	{
		BillBean res=pBillBean;
		long total=0l;
		long remain=0l;
		if(pBillBean!=null)
		{
			List<EveryMealInfo> list=pBillBean.getList();
			if(list!=null&&list.size()>0)
			{
				EveryMealInfo everyMealInfo_0=list.get(0);
				int curRes=0;
				if(everyMealInfo_0!=null)
				{
					curRes=Integer.parseInt(everyMealInfo_0.getResourceCode()==null?"0":everyMealInfo_0.getResourceCode());
				}
				for(EveryMealInfo everyMealInfo:list)
				{
					if(everyMealInfo!=null)
					{
						total+=everyMealInfo.getMealTotalRes();
						remain+=everyMealInfo.getMealRemainRes();
					}
				}
			}
		}
		res.setRemain(remain);
		res.setTotal(total);
		return res;
	}
	
	//设置pulllistview高度
	public static void setPullLvHeight(ListView pull,BaseAdapter adapter){
		// Builds a fresh view for each adapter row and measures it with unspecified size
		// (measure(0, 0)), so each row reports its natural height.
		int totalHeight=0;
		//adapter.getCount()返回数据项的数目
		int len = adapter.getCount();
		for(int i=0;i<len;i++){
			View listItem=adapter.getView(i, null, pull);
		//计算子项view的宽高
			listItem.measure(0, 0);
			//统计所有子项的总高度
			totalHeight+=listItem.getMeasuredHeight();
		}
		//getDividerHeight()*(getCount()-1)为子项间分隔符占用的高度
		ViewGroup.LayoutParams params=pull.getLayoutParams();
		// The divider count comes from the ListView's own count, not the adapter's. For example, 3
		// rows of 40px with a 2px divider give 2*2 + 120 = 124.
		params.height =pull.getDividerHeight()*(pull.getCount()-1)+totalHeight;
		pull.setLayoutParams(params);
	}
	//重新定义菜单项ListView的高度
	public static void setListViewHeight(ListView lv){
		//获取ListView对应的Adapter
		ListAdapter la=lv.getAdapter();
		// Without an adapter the layout is left unchanged.
		if(la == null)
		{
			return;
		}
		int h=0;
		int h2 = 0;
		//listAdapter.getCount()返回数据项的数目
		int cnt = la.getCount();
		for(int i=0;i<cnt;i++){
		//listAdapter.getView用来获取每一个列表项的视图
			View item=la.getView(i, null, lv);
		//计算子项View的宽高
			item.measure(0, 0);
		//统计所有子项的总高度
			h+=item.getMeasuredHeight();
			// Keeps only the last row's height, which is used for the extra space added below.
			h2=item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = lv.getLayoutParams();
		//listView.getDividerHeight()获取子项间分隔符占用的高度
		//params.height最后得到整个ListView完整显示需要的高度
		lp.height=lv.getDividerHeight() * (cnt-1)+h;
		// With more than one row, half of the last row's height is added: 3 rows of 40px with a
		// 2px divider give 124 + 20 = 144. A single row gets no extra space.
		if(cnt > 1)
		{
			lp.height += (h2 / 2);
		}
		lv.setLayoutParams(lp);
	}
	/**
	 * 科学计数法字符串的尾数保留两位小数
	 * @param str
	 * @return
	 */
	public static String getStringMy(String str) {
		String result = str;
		// Strings without an uppercase "E" are returned unchanged; a lowercase "e" is not handled.
		if(!TextUtils.isEmpty(str) && str.contains("E"))
		{
			int index = str.indexOf("E");
			// The mantissa is taken as at most the first five characters before the E. For example,
			// "1.2345E7" gives "1.234", which rounds to 1.23 and becomes "1.23E7".
			String mantissa = str.substring(0,Math.min(5, index));
			double d;
			try {
				d = Double.parseDouble(mantissa);
				BigDecimal bd = new BigDecimal(d);  
		        // The rounding is applied to the exact binary value of the double.
		        String str_pre = ""+bd.setScale(2,RoundingMode.HALF_UP).doubleValue();
		        // The exponent part, including the "E", is appended unchanged. Because the
		        // mantissa goes through doubleValue, trailing zeros are dropped: "1.2E7" stays
		        // "1.2E7".
		        String str_end = str.substring(index);
		        result = str_pre + str_end;
			} catch (NumberFormatException e) {
				// When the mantissa cannot be parsed, the original string is returned.
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 精度调整（设置）
	 * @param d 数值
	 * @param wei 精度（多少位小数点）
	 * @return
	 */
	public static double getDouble(double d, int wei) {
		// Rounds the exact binary value of the double, so 2.675, which is stored slightly below
		// that value, rounds to 2.67 at two places.
		return new BigDecimal(d).setScale(wei, RoundingMode.HALF_UP).doubleValue();
	}
	public static String formatToTwo(double d) {
		//千分位分隔，保留两位小数
		DecimalFormat format=new DecimalFormat("#,##0.00");
		// Separators follow the default locale, and DecimalFormat rounds half-even by default; in
		// a US-style locale 1234.5 becomes "1,234.50".
		return format.format(d);
	}
	/**
	 * Pads the fractional part to two digits but never shortens it: "3" gives "3.00", "3." gives
	 * "3.00", "3.5" gives "3.50" and "3.456" is unchanged. The argument must not be null.
	 */
	public static String formatToTwo(String frmStr) {
		String[] frmStrArray=null;
		if(frmStr.contains(".")){
		  frmStrArray=new String[]{frmStr.substring(0,frmStr.indexOf(".")),frmStr.substring(frmStr.indexOf(".")+1,frmStr.length())};
		  }
		// The array always has two parts when a dot is present, so the else branch handles only
		// strings without a dot.
		if(frmStrArray!=null&&1<frmStrArray.length){   
			  String firStr=frmStrArray[0];
			  String secStr=frmStrArray[1];
			  if(secStr!=null&&2>secStr.length()){
				 int secStrLen=secStr.length();
				 if(secStrLen==1){
					  secStr=secStr+"0";
				 }
				 if(secStrLen==0){
					  secStr="00";
				 }
			  }
			  frmStr=firStr+"."+secStr;
		  }
		  else{
			 frmStr=frmStr+".00";  
		  }
	
		return frmStr;
	}
	
	/**
	 * 超过每月10号时返回新的账单TimeLine，否则返回null
	 * @return
	 */
	public TimeLine getTimeLineZhangDan(){
		// Returns a new, empty TimeLine when DateUtil.isBigDay(10) is true, and null otherwise.
		TimeLine curTimeLine = null;
		
		if(DateUtil.isBigDay(10)){
			curTimeLine = new TimeLine();
		}
		
		return curTimeLine;
	}
	
	/**
	 * 获取Activity中设置的元数据
	 *
	 * @param curActiviy
	 * @param tag
	 * @return
	 */
	public static String getAppConfig(Activity curActiviy, String tag) {
		// "UNKNOWN" is returned when the lookup throws or the activity has no metadata. When
		// metadata exists but the tag is missing or is not a string, Bundle.getString yields null.
		String value = "UNKNOWN";
		try {
			ActivityInfo info = curActiviy.getPackageManager()
					.getActivityInfo(curActiviy.getComponentName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				value = info.metaData.getString(tag);
			}
		}catch (NullPointerException e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String getChannelName(Activity ctx, String key) {

		if (ctx == null) {
			return null;
		}
		String channelName = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				// Reads application-level metadata, unlike getAppConfig, which reads the
				// activity's metadata. The result is null for a null activity, a failed lookup,
				// absent metadata or a missing key.
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						channelName = applicationInfo.metaData.getString(key);
					}
				}

			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return channelName;
	}

	/**
	 * 通过反射收起通知栏
	 * @param context
	 */
	public static void collapseStatusBar( Context context )
	{
		try
		{
			// The status bar service is reached by reflection: "collapse" on API 16 and below,
			// "collapsePanels" after that. Any failure, such as a missing method or a
			// SecurityException, is printed and otherwise ignored.
			Object statusBarManager = context.getSystemService("statusbar");
			Method collapse;
			if(Build.VERSION.SDK_INT <= 16) {
				collapse = statusBarManager.getClass().getMethod("collapse");
			} else {
				collapse = statusBarManager.getClass().getMethod("collapsePanels");
			}
			collapse.invoke(statusBarManager);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
