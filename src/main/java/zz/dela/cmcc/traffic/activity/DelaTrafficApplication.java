/*
 * Process-wide application object: onCreate sets the singleton, then sets up file logging, the map
 * SDK, the crash handler and the UEProbAgent probe, starts three services, configures the
 * universal image loader and loads the default SharedPreferences. Lifecycle callbacks count
 * started activities, so a FloatView overlay is shown only while none of the app's screens is
 * started; tapping the overlay opens a FloatPopView. The class also keeps a shared bill string, a
 * list of activities that are finished together, and wrappers over the default SharedPreferences.
 * These wrappers work only after onCreate has assigned them.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import cmcc.ueprob.agent.UEProbAgent;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zz.dela.cmcc.traffic.ExceptionHandler.CrashHandler;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.service.GuardService;
import zz.dela.cmcc.traffic.service.NetWorkService;
import zz.dela.cmcc.traffic.service.StatusBarService;
import zz.dela.cmcc.traffic.ui.FloatPopView;
import zz.dela.cmcc.traffic.ui.FloatView;
import zz.dela.cmcc.traffic.util.FileLogger;

public class DelaTrafficApplication extends Application {

    /**
     * Starts true and is cleared to false when logger setup throws in onCreate.
     */
    public static boolean IS_DEBUG = true;
    private static DelaTrafficApplication mSingleton;
    // Over other apps (TYPE_PHONE with SYSTEM_ALERT_WINDOW, like FloatPopView's overlay); only the bubble takes touches.
    private WindowManager.LayoutParams windowParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    private static String bill = "0元";//当前费用
    /**
     * Created lazily by addNetworkSpeedReportActivity and set back to null by
     * exitNetworkSpeedReport.
     */
    private List<BaseActivity> networkSpeedReportActivityList;

    /**
     * 开启pop进行悬浮显示窗口的创建
     */
    private FloatView floatView = null;
    /**
     * True while floatView is attached to the WindowManager; createView and removeView check it,
     * so a second add is skipped and a remove happens only after an add.
     */
    private boolean isDisplay = false;
    /**
     * The app's screens started and not yet stopped: the floating window shows while there are none.
     */
    private int startedScreens = 0;
    /**
     * Each tap builds a new FloatPopView rather than reusing one.
     */
    private View.OnClickListener floatViewClick = new View.OnClickListener() {
        @Override
		public void onClick(View v) {
            //点击悬浮窗，进入界面
            new FloatPopView(DelaTrafficApplication.this).fun();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: SharedPreferencesUtil and the startup steps below need getInstance().
        mSingleton=this;
        // A logger failure does not stop startup: the app continues with IS_DEBUG false.
        try {
            FileLogger.initLogger(this);
            FileLogger.getLogger(this.getClass().getName()).d("onCreate start");
        } catch (Exception e) {
            IS_DEBUG = false;
            e.printStackTrace();
        }
        // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; without
        // it, a missing native library would crash startup here.
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (java.lang.UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        InitProb();
        sendBroadcast(new Intent("zz.dela.cmcc.traffic.service.StatusBarService.ACTION_STATUSBAR_REFRESH_VISIBLE"));
        SharedPreferences pre = getSharedPreferences("trafficinfo", Context.MODE_PRIVATE);

        pre.getString("used_day", "");
        pre.getString("remain_traffic", "");
        pre.getInt("traffic_degress", 0);
        // If a service is already running, startService creates no second instance and only
        // delivers another onStartCommand.
        startService(new Intent(this, NetWorkService.class));
        startService(new Intent(this, StatusBarService.class));
        startService(new Intent(this,GuardService.class));

        // ImageLoader must be initialised before any use of ImageLoader.getInstance() for loading;
        // LIFO order loads the most recently requested images first.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()// 设置下载的图片是否缓存在内存中
                .cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
                .build();// 构建完成
        // 真正给ImageLoader使用的
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)//3
                .denyCacheImageMultipleSizesInMemory()// 解码图像的大尺寸将在内存中缓存先前解码图像的小尺寸。
                .discCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);


		// The SharedPreferences wrappers below throw NullPointerException if they are called
		// before this assignment.
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment tests the old count, so only the step from 0 to 1 removes the
                // overlay. Example: A starts (0→1, removed), B starts (1→2), A stops (2→1), B
                // stops (1→0, created). When switching screens, the new one starts before the old
                // one stops, so the count stays above zero and the overlay is not re-added.
                if (startedScreens++ == 0) {
                    removeView();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement tests the new count, so only the step from 1 to 0 shows the
                // overlay.
                if (--startedScreens == 0) {
                    createView();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Returns the same object used for addView, so changes made through it apply to the next
     * addView, and to an attached view only after WindowManager.updateViewLayout.
     */
    public WindowManager.LayoutParams getWindowParams(){
        return windowParams;
    }

    /**
     * Guarded by isDisplay because WindowManager.removeView throws for a view that is not
     * attached.
     */
    public void removeView(){
        if(isDisplay){
            WindowManager windowManager= (WindowManager) getApplicationContext().getSystemService(getApplicationContext().WINDOW_SERVICE);
            windowManager.removeView(floatView);
            isDisplay=false;
        }
    }

    /**
     * Each show builds a fresh FloatView with the tap listener.
     */
    public void createView(){
        if(!isDisplay){
            floatView=new FloatView(this);
            floatView.setOnClickListener(floatViewClick);
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(getApplicationContext().WINDOW_SERVICE);
            windowManager.addView(floatView, windowParams);
            isDisplay=true;
        }
    }

    public String getBill() {
        return bill;
    }

    /**
     * this.bill is the static field, so the value is shared by every access process-wide and
     * starts at "0元".
     */
    public void setBill(String bill) {
        this.bill = bill;
    }

    public static DelaTrafficApplication getInstance() {
        return mSingleton;
    }

    /**
     * Builds the probe configuration as JSON, with the endpoint formed from Http.HOST plus a fixed
     * path. JSONObject.put with a null value removes the key, so proxy_addr ends up absent. Any
     * failure is printed and startup continues.
     */
    void InitProb()
    {
        try {
            JSONObject config = new JSONObject();

            config.put("service_api", Http.HOST + "/TRACEProbeService/accept");

            config.put("proxy_addr", null);

            // 上传策略，具体参见API文档
            config.put("upload_policy", 29);
            // 批量优化策略，具体参见API文档
            config.put("batch_policy", 11);
            UEProbAgent.InitialConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null activities are ignored, and the same activity can be added more than once.
     */
    public void addNetworkSpeedReportActivity(BaseActivity activity) {
        if (networkSpeedReportActivityList == null) {
            networkSpeedReportActivityList = new ArrayList<BaseActivity>();
        }
        if (activity != null) {
            networkSpeedReportActivityList.add(activity);
        }
    }

    /**
     * Finishes every collected activity in insertion order, then drops the list so that a later
     * add starts a fresh one; with no list it does nothing.
     */
    public void exitNetworkSpeedReport() {
        if (networkSpeedReportActivityList != null) {
            for (int i = 0; i < networkSpeedReportActivityList.size(); i++) {
                networkSpeedReportActivityList.get(i).finish();
            }
            networkSpeedReportActivityList = null;
        } else {
            return;
        }
    }

    
    private SharedPreferences mSharedPreferences;

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }
    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public boolean putSharedPreferences(String key, String value) {
    	return mSharedPreferences.edit().putString(key, value).commit();
	}
	public String getSharedPreferences(String key, String defValue) {
		return mSharedPreferences.getString(key, defValue );
	}


	public boolean putSharedPreferencesForInt(String key, int value) {
    	return mSharedPreferences.edit().putInt(key, value).commit();
	}
	public int getSharedPreferencesForInt(String key, int defValue) {
		return mSharedPreferences.getInt(key, defValue );
	}

	/**
	 * Removes every key from the default preferences only; the "trafficinfo" file read in onCreate
	 * is untouched.
	 */
	public boolean cleanSharedPreferences() {
		return mSharedPreferences.edit().clear().commit();
	}

}
