/*
 * Shows a fixed list of ten recommended apps, each with an icon, name, description, download link
 * and package name, under a header view. onCreate first checks the stored login state: a user who
 * is not logged in is sent to LoginActivity and this screen finishes, while a logged-in user gets
 * the list built by loadList and the item click listener. getAppInfo and getAllApps read the
 * installed non-system packages into a label-to-package map. onResume and onPause forward to
 * UEProbAgent.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cmcc.ueprob.agent.UEProbAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.SoftRecommendAdapter;
import zz.dela.cmcc.traffic.bean.SoftRecommend;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class SoftRecommendActivity extends BaseActivity implements OnItemClickListener{
	private ListView soft_recommend_lv;
	private SoftRecommendAdapter adapter;
	private List<SoftRecommend> softRecommendLis;
	private View trafficSoftRecommendViewTitle;
	private PackageManager pManager;
	/**
	 * icons, names, recommends, downUrls and packNames are parallel arrays: the same index across
	 * all five describes one app.
	 */
	private int[] icons = {R.drawable.game_2, R.drawable.game_4, R.drawable.game_6,
			R.drawable.game_7, R.drawable.game_11, R.drawable.game_13, R.drawable.game_15,
			R.drawable.game_17, R.drawable.game_20, R.drawable.game_21};
	private String[] names = {"微信", "MM商场", "爱奇艺视频", "手机淘宝", "百度", "和视频",
			"支付宝", "MM资讯", "随e行WLAN", "安全先锋"};
	private String[] recommends = {"新版来袭,开启小视频功能", "MM新版上线，耳目一新", "爱奇艺电视手机盒子天天送",
			"国内最大的网购平台", "内事不决问度娘", "中国移动与国内知名媒体合力打造",
			"购物支付，随手掌握", "MM资讯将为手机用户提供全天24小时滚动即时的新闻资讯",
			"完美适配中国移动WLAN热点", "安全防护，一步到位"};
	private String[] downUrls = {"http://shouji.360tpcdn.com/150211/cb5fd8552bb7ff8bab7c" +
			"f3334fa77a7e/com.tencent.mm_542.apk", "http://gdown.baidu.com/data/wisegame" +
			"/dcf0e98729c57a53/MMshangchang_502.apk", "http://203.0.113.1/cache/apk.mm" +
			"arket.com/rs/publish3/prepublish12/21/2015/01/27/a645/582/41582645/MM6.0.a" +
			"pk?ich_args=18296c84e8f9c7f042bf1185a796a256_5123_0_0_4_140d03becf10bf7cf" +
			"9cdb2207848855483b40ed7b97b874b8d650b9bce6b188f_e6668bda940f2793f2ba797ad" +
			"231b37d_1_0", "http://203.0.113.2/cache/apk.mmarket.com/rs/publish3/prepu" +
			"blish13/21/2015/02/12/a199/982/41982199/229200taobao_android_5.2.6.apk?ic" +
			"h_args=241b73b5ecc61cefca14f22370f08f53_5123_0_0_7_140d03becf10bf7cf9cdb2" +
			"207848855454c11d29acb0eb7f7360185a97293219_38583f8722845916d8c0ab949650206" +
			"4_1_0", "http://203.0.113.3/cache/apk.mmarket.com/rs/publish3/prepublish1" +
			"3/21/2015/02/15/a645/039/42039645/com.baidu.searchbox_114302.apk?ich_args=" +
			"b0cf9923571ccff6bd2e4273603978a5_5123_0_0_2_140d03becf10bf7cf9cdb22078488" +
			"5541d105c3380c0d2452fc6f6865c5a9560_8a64b42d1ff08927b4e90b8781389620_1_0", 
			"http://203.0.113.4/cache/apk.mmarket.com/rs/publish3/prepublish13/21/2015" +
			"/02/13/a164/022/42022164/300000008459.apk?ich_args=5bb48a8855cdc66c138bd27" +
			"c44e23439_5123_0_0_5_140d03becf10bf7cf9cdb220784885543eb294bb9e178af63e294" +
			"9f59235f8dc_b0d2a17acbe05b355f0a3ed5e654023c_1_0", "http://apk.mmarket." +
			"com/rs/publish3/prepublish13/21/2015/02/15/a218/044/42044218/alipay_yidong" +
			"_store.apk", "http://apk.mmarket.com/rs/publish2/prepublish9/21/2014/09/02" +
			"/a315/897/37897315/MMWapInfo.apk", "http://203.0.113.5/cache/apk.mmarket." +
			"com/rs/publish3/prepublish13/21/2015/02/09/a980/906/41906980/CMCCWifi70131" +
			"8_android3302000001_0206_release_01_signed.apk?ich_args=0d36fc26fd5b73e084" +
			"f3a0395bebe86b_5123_0_0_11_140d03becf10bf7cf9cdb2207848855400f93a941f63efe" +
			"e2a4d18da797120f7_eb1b9ef3b2597806565554c33cf11443_1_0", "http://203.0.113.6" +
			"/safe/DownByOs?os=a"};
	private String[] packNames = {"com.tencent.mm", "com.aspire.mm", "com.qiyi.video",
			"com.taobao.taobao", "com.baidu.searchbox", "com.cmcc.mobilevideo",
			"com.eg.android.AlipayGphone", "com.aspire.mo.mark.andent",
			"com.chinamobile.cmccwifi", "kvpioneer.cmcc"};
	
	/**
	 * Maps each installed app's label to its package name; two apps with the same label leave only
	 * the last one read.
	 */
	private Map<String, String> apps = null;

	// 加载本机所安装的应用
	private void getAppInfo() {
		apps = new HashMap<String, String>();
		pManager = this.getPackageManager();
		// 获取手机内所有应用
		List<PackageInfo> paklist = getAllApps(this);
		// Runs over getAllApps, so only packages without the system flag are added.
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			String appName = pManager.getApplicationLabel(pak.applicationInfo).toString();
			String appPName = pak.applicationInfo.packageName;
			apps.put(appName, appPName);
		}
	}
	// 获取应用程序
	public static List<PackageInfo> getAllApps(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pManager = context.getPackageManager();
		// 获取手机内所有应用
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			//判断是否为非系统预装的应用程序
			// if()里的值如果<=0则为自己装的程序，否则为系统工程自带
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
				apps.add(pak);
			}
		}
		return apps;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("应用推荐");
		setTitleBackVisible(View.VISIBLE);
		setContentView(R.layout.activity_soft_recommend);
		// 判断sharedPreferences文件中用户登录状态
		if (!isLogin()) {
			// 未登录则跳转到登录界面
			startActivity(new Intent(this, LoginActivity.class));
			// finish() closes this screen, so initView and setListener never run on this path and
			// no list is built.
			finish();
		} else {
			initView();
			setListener();
		}
	}
	
	private void initView() {
		// The header is inflated with no parent and added before setAdapter in loadList, so it
		// shows as the first row.
		trafficSoftRecommendViewTitle = LayoutInflater.from(this).inflate(R.layout.activity_soft_recommend_title, null);
		soft_recommend_lv = (ListView) findViewById(R.id.soft_recommend_lv);
		soft_recommend_lv.addHeaderView(trafficSoftRecommendViewTitle);
		loadList();
	}
	
	private void loadList() {
		softRecommendLis = new ArrayList<SoftRecommend>();
		// The loop length comes from icons, so the other four arrays must have at least as many
		// entries.
		for (int i = 0; i < icons.length; i++) {
			SoftRecommend softRecommend = new SoftRecommend();
			softRecommend.setIcon(icons[i]);
			softRecommend.setName(names[i]);
			softRecommend.setRecommend(recommends[i]);
			softRecommend.setDownUrl(downUrls[i].replaceFirst("^http://[^/]+", Http.HOST + "/soft"));
			softRecommend.setPackName(packNames[i]);
			softRecommendLis.add(softRecommend);
		}
		// The adapter is built after the list is full, so it starts with all ten rows.
		adapter = new SoftRecommendAdapter(this, softRecommendLis);
		soft_recommend_lv.setAdapter(adapter);
	}
	
	private void setListener() {
		// 给ListView设置item的点击事件
		soft_recommend_lv.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	/**
	 * 判断sharedPreferences文件中用户登录状态
	 */
	public boolean isLogin() {
		// The result decides in onCreate whether the list is shown or the login screen opens.
		return SharedPreferencesUtil.getIsLoginState();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
