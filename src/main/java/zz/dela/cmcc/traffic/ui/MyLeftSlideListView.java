/*
 * A ListView that watches for a mostly horizontal leftward swipe on a row and, when the finger
 * lifts, opens a popup beside that row with three network modes: allow, Wi-Fi only and ban. On
 * down, the touch point and the row view under it are recorded. On move, once the gesture passes
 * the slop test, the list's own handling is cancelled and mSwiping is set. On up, the popup is
 * shown if mSwiping is set, the release is left of the down point and the horizontal travel
 * exceeds the vertical. Each choice writes flags through SharedPreferencesUtil and updates the
 * row's label and icon. The Wi-Fi only and ban choices need GetRoot.isRoot(); without root they
 * open a dialog instead. popupWindow, rightView and inflater are static and shared by every
 * instance, so the static showRightPopupClick works only after some constructor has set inflater.
 */
package zz.dela.cmcc.traffic.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.util.GetRoot;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class MyLeftSlideListView extends ListView {
    /**主要核心类（实现了列表侧滑）
     * 按下时的坐标
     */
    private float mDownX;
    /**
     * Together with mDownX, the touch point at ACTION_DOWN in list coordinates; the move and up
     * handlers measure their deltas from it.
     */
    private float mDownY;
    /**
     * Set true in handleActionMove once a drag qualifies as horizontal, and cleared on up and on
     * cancel; handleActionUp does nothing unless it is true.
     */
    private boolean mSwiping;
    /**
     * Density-scaled system touch slop in pixels; both thresholds in handleActionMove compare
     * against this one value.
     */
    private int mSlop;//滑动的 最小距离
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Adapter position under the down point, or AdapterView.INVALID_POSITION when the press lands
     * outside every row.
     */
    private int mDownPosition;
    /**
     * Obtained on the first down that hits a row and cleared on later ones; being non-null is part
     * of the guard in the move and up handlers.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Row view under the finger, null when the press hits no row; the popup is anchored to it, and
     * the popup's choices rewrite its tv_to_net text and icon.
     */
    private View mDownView;
    /**
     * Kept so that showRightPopup can build its dialogs from the same context.
     */
    private   Context context;

    /**
     * Shared by all instances and replaced each time a popup layout is inflated.
     */
    private static View rightView;
    /**
     * Static and reassigned by each constructor; showRightPopupClick depends on at least one list
     * having been constructed first, because until then it is null.
     */
    private static LayoutInflater inflater;

    /**
     * All three constructors do the same work: keep the context, set the shared inflater and read
     * the touch slop.
     */
    public MyLeftSlideListView(Context context) {
        super(context);
        this.context=context;
        inflater = LayoutInflater.from(context);

        ViewConfiguration vc = ViewConfiguration.get(context);
        mSlop = vc.getScaledTouchSlop();//允许认为差值的最小距离

    }

    public MyLeftSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        inflater = LayoutInflater.from(context);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();//允许认为差值的最小距离
    }

    public MyLeftSlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        inflater = LayoutInflater.from(context);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();//允许认为差值的最小距离
    }

    /**
     * Move events return the handler's result directly, so a swipe can consume them; down and up
     * still fall through to super, so row clicks and scrolling keep working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                handleActionDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                return handleActionMove(ev);
            case MotionEvent.ACTION_UP:
                handleActionUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Resets the swipe state. The synthetic cancel sent from handleActionMove also
                // passes through here, which is why mSwiping is set only after that call.
                mSwiping = false;
                break;
        }
        return super.onTouchEvent(ev);
    }



    //处理按下的事件
    private void handleActionDown(MotionEvent ev){

        mDownX = ev.getX();//返回相对于当前view左上角的x坐标
        mDownY = ev.getY();//返回相对于当前view左上角的y坐标

        //将点击的坐标转化成相应的item的position
        mDownPosition = pointToPosition((int)mDownX, (int)mDownY);
        // Cleared first, so a press on empty space leaves the guards in move and up rejecting the
        // whole gesture.
        mDownView = null;
        if(mDownPosition != AdapterView.INVALID_POSITION){

            // The child index is the adapter position minus the first visible position; for
            // example, position 12 with first visible 10 gives child 2.
            mDownView = getChildAt(mDownPosition - getFirstVisiblePosition());//根据item下标获取屏幕上的view

            if (mDownView != null) {
                mViewWidth = mDownView.getWidth();
                mViewHeight = mDownView.getHeight();
            }

            //速度跟踪器  初始化
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            } else {
                mVelocityTracker.clear();
            }

            //添加事件
            mVelocityTracker.addMovement(ev);

        }

    }
    private void handleActionUp(MotionEvent ev){
        // Nothing happens unless the down hit a row and a qualifying horizontal drag was seen.
        if (mVelocityTracker == null || mDownView == null || !mSwiping) {
            return;
        }

        // Only a leftward release counts: the up x must be smaller than the down x.
        if(ev.getX()<mDownX){
            // Horizontal travel must beat vertical travel; for example, down at (300,100) and up
            // at (180,130) gives 120 against 30, so the popup opens.
            if(Math.abs(ev.getX()-mDownX)>Math.abs(ev.getY()-mDownY)){
                Log.i("action","执行了");
                showRightPopup(context, mDownView);
            }
        }

        mSwiping = false;
    }
    /**
     * Returns true to consume the move once swiping; otherwise it defers to the ListView so
     * vertical scrolling is unaffected.
     */
    private boolean handleActionMove(MotionEvent ev ) {

        if (mVelocityTracker == null || mDownView == null) {
            return super.onTouchEvent(ev);
        }
        float deltaX =ev.getX()-mDownX;
        float deltaY=ev.getY()-mDownY;
        // Horizontal travel must exceed the slop while vertical travel stays under it; with a slop
        // of 16, a move of dx −40 and dy 5 qualifies, but dy 20 does not.
        if (Math.abs(deltaX)>mSlop&&Math.abs(deltaY)<mSlop) {
            // A copy of the current event is turned into ACTION_CANCEL with the pointer index kept
            // in the bits above 8 and sent through this class's onTouchEvent, so super drops its
            // pressed and scroll state; this repeats on every qualifying move.
            MotionEvent cancelEvent =MotionEvent.obtain(ev);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL| ev.getActionIndex() <<8);
            onTouchEvent(cancelEvent);
            // Set after the cancel dispatch, because the cancel branch of onTouchEvent clears it.
            mSwiping=true;
        }
        // Once set, every later move of the gesture is consumed, even if the deltas later fall
        // outside the thresholds.
        if (mSwiping) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
    //删除的方法
    private OnDeleteCallback onDeleteCallback;
    /**
     * Callback taking the adapter view and a row position; an instance is stored through
     * setOnItemDeleteCallback.
     */
    public static interface OnDeleteCallback {
        public void onDelete(AdapterView<?> parent ,int position);
    }

    public void setOnItemDeleteCallback(OnDeleteCallback onDeleteCallback){
        this.onDeleteCallback = onDeleteCallback;
    }
    /**
     * The popup currently shown, shared by all instances; each show replaces it, and the option
     * listeners dismiss whichever popup is current.
     */
    static PopupWindow popupWindow;
    //显示列表步游标时调用的方法
    public static void showRightPopupClick(Context context,View view) {
        // Static variant for taps: it inflates the click layout, wires the same three options to
        // the given view and places the popup to the anchor's left through ShowPopUpWindowsClick.
        rightView = inflater.inflate(R.layout.activity_layout_popupwindow_click, null);
        rightView.findViewById(R.id.relative_to_net).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // "Allow" clears both flags and needs no root check, then updates the anchor row's
                // label, colour and icon.
                SharedPreferencesUtil.setIsOnlyWifiNetWorking(false);
                SharedPreferencesUtil.setIsBanOnNetWorking(false);
                TextView textView=(TextView) view.findViewById(R.id.tv_to_net);
                textView.setText("允许联网");
                textView.setTextColor(0xff2196f3);
                ImageView textView1=(ImageView) view.findViewById(R.id.img_float_ranke_to_net_t);
                textView1.setImageResource(R.drawable.float_ranke_to_net);
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }

            }
        });
        rightView.findViewById(R.id.relative_to_net1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wi-Fi only needs root; the ban flag is cleared before the Wi-Fi flag is set, so
                // the two flags stay exclusive.
                if(GetRoot.isRoot()){
                    SharedPreferencesUtil.setIsBanOnNetWorking(false);
                    TextView textView=(TextView) view.findViewById(R.id.tv_to_net);
                    textView.setText("仅wifi联网");
                    textView.setTextColor(0xff2196f3);
                    ImageView textView1=(ImageView) view.findViewById(R.id.img_float_ranke_to_net_t);
                    textView1.setImageResource(R.drawable.float_onlywifi_net);
                    SharedPreferencesUtil.setIsOnlyWifiNetWorking(true);
                    if(popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }else{

                    // Without root, a cancelable dialog is shown; its first button only dismisses
                    // it, and the second starts UpLoadKingRoot.
                    final Dialog dialog=new Dialog(context, R.style.Theme_CustomDialog_buy);
                    dialog.setContentView(R.layout.dialog_wifi);

                    dialog.setCancelable(true);

                    TextView cancle=(TextView) dialog.findViewById(R.id.textView3);
                    TextView tv=(TextView) dialog.findViewById(R.id.textView4);

                    dialog.show();
                    cancle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog!=null){
                                if(dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UpLoadKingRoot(context, dialog);
                        }
                    });

                }

            }
        });
        rightView.findViewById(R.id.relative_to_net2).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ban also needs root; it clears the Wi-Fi flag before setting the ban flag and
                // uses the second accent colour.
                if(GetRoot.isRoot()){
                    SharedPreferencesUtil.setIsOnlyWifiNetWorking(false);
                    TextView textView=(TextView) view.findViewById(R.id.tv_to_net);
                    textView.setText("禁止联网");
                    textView.setTextColor(0xfff8b551);
                    ImageView textView1=(ImageView) view.findViewById(R.id.img_float_ranke_to_net_t);
                    textView1.setImageResource(R.drawable.float_ban_net);
                    SharedPreferencesUtil.setIsBanOnNetWorking(true);
                    if(popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }else{

                    final Dialog dialog=new Dialog(context, R.style.Theme_CustomDialog_buy);
                    dialog.setContentView(R.layout.dialog);

                    dialog.setCancelable(true);

                    TextView cancle=(TextView) dialog.findViewById(R.id.textView3);
                    TextView tv=(TextView) dialog.findViewById(R.id.textView4);

                    dialog.show();
                    cancle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog!=null){
                                if(dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            UpLoadKingRoot(context, dialog);
                        }
                    });

                }

            }
        });

        // The popup is shown only after all three listeners are attached.
        ShowPopUpWindowsClick(view,rightView);

    }



    /**
     * Instance variant triggered by a swipe; it differs from showRightPopupClick only in layout
     * and in placing the popup to the right.
     */
    public void showRightPopup(final Context context,final View view) {

        rightView = inflater.inflate(R.layout.activity_layout_popupwindow, null);

        rightView.findViewById(R.id.relative_to_net).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.setIsBanOnNetWorking(false);
                SharedPreferencesUtil.setIsOnlyWifiNetWorking(false);
                TextView textView=(TextView) view.findViewById(R.id.tv_to_net);
                textView.setText("允许联网");
                textView.setTextColor(0xff2196f3);
                ImageView textView1=(ImageView) view.findViewById(R.id.img_float_ranke_to_net_t);
                textView1.setImageResource(R.drawable.float_ranke_to_net);
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }

            }
        });
        rightView.findViewById(R.id.relative_to_net1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(GetRoot.isRoot()){
                    SharedPreferencesUtil.setIsBanOnNetWorking(false);

                    TextView textView=(TextView) view.findViewById(R.id.tv_to_net);
                    textView.setText("仅wifi联网");
                    textView.setTextColor(0xff2196f3);
                    ImageView textView1=(ImageView) view.findViewById(R.id.img_float_ranke_to_net_t);
                    textView1.setImageResource(R.drawable.float_onlywifi_net);
                    SharedPreferencesUtil.setIsOnlyWifiNetWorking(true);
                    if(popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }else{
                    final Dialog dialog=new Dialog(context, R.style.Theme_CustomDialog_buy);
                    dialog.setContentView(R.layout.dialog_wifi);

                    dialog.setCancelable(true);

                    TextView cancle=(TextView) dialog.findViewById(R.id.textView3);
                    TextView tv=(TextView) dialog.findViewById(R.id.textView4);

                    dialog.show();
                    cancle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog!=null){
                                if(dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UpLoadKingRoot(context, dialog);

                        }
                    });
                }


            }
        });
        rightView.findViewById(R.id.relative_to_net2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(GetRoot.isRoot()){
                    SharedPreferencesUtil.setIsOnlyWifiNetWorking(false);

                    TextView textView=(TextView) view.findViewById(R.id.tv_to_net);
                    textView.setText("禁止联网");
                    textView.setTextColor(0xfff8b551);
                    ImageView textView1=(ImageView) view.findViewById(R.id.img_float_ranke_to_net_t);
                    textView1.setImageResource(R.drawable.float_ban_net);
                    SharedPreferencesUtil.setIsBanOnNetWorking(true);
                    if(popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }else{

                    final Dialog dialog=new Dialog(context, R.style.Theme_CustomDialog_buy);
                    dialog.setContentView(R.layout.dialog);

                    dialog.setCancelable(true);

                    TextView cancle=(TextView) dialog.findViewById(R.id.textView3);
                    TextView tv=(TextView) dialog.findViewById(R.id.textView4);

                    dialog.show();
                    cancle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog!=null){
                                if(dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            UpLoadKingRoot(context, dialog);

                        }
                    });

                }
            }
        });

        ShowPopUpWindows(view, rightView);
    }
    // 打开KingRoot下载地址的方法
    public static void UpLoadKingRoot(Context context,Dialog dialog){
        // Builds an ACTION_VIEW intent for a fixed path under Http.HOST, starts it from the given
        // context and then dismisses the dialog that offered it.
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url=Uri.parse(Http.HOST + "/soft/cache/mmgr.myapp.com/myapp/Kingroot/webapp_kingroot/image/KinguserV4.05_C100_B196_office_release_2015_05_26_105003.apk?ich_args=432b3e5ce0446681e76b8968b75549b1_7219_0_0_5_a6ab0f1adc27582520fb8cf3733abfb18762987859737602ba0a1c6c3c7aeb3c_04ba6db974b12efc8073a4dd690bf075_1_0");
        intent.setData(content_url);
        context.startActivity(intent);
        dialog.dismiss();
    }
    // 悬浮窗代码

    /**显示列表步游标时调用的方法
     */
   @SuppressWarnings("deprecation")
   private static void ShowPopUpWindowsClick(View view, View rightView) {
       // An UNSPECIFIED spec of size 0 lets rightView measure at its natural size, so its width
       // and height are known before the popup exists.
       int w = View.MeasureSpec.makeMeasureSpec(0,
               View.MeasureSpec.UNSPECIFIED);
       int h =View. MeasureSpec.makeMeasureSpec(0,
               View.MeasureSpec.UNSPECIFIED);

       Log.i("m", "w="+w+"h="+h);
       rightView.measure(w, h);
       int height =rightView.getMeasuredHeight();
       int width =rightView. getMeasuredWidth();
       Log.i("m", "height="+height+"width="+width);

       // 要为popWindow设置一个背景才有效
       popupWindow = new PopupWindow(rightView,
               ViewGroup.LayoutParams.WRAP_CONTENT,
               ViewGroup.LayoutParams.WRAP_CONTENT, true);
       // A fully transparent colour drawable. The popup is then shown at −width and −height from
       // the drop-down position; for example, a 300×120 popup sits 300 px left of the anchor's
       // left edge and 120 px above its bottom.
       popupWindow.setBackgroundDrawable(new ColorDrawable(0));

       // 设置popupwindow的弹出和消失效果
       popupWindow.setAnimationStyle(R.style.AnimationPreview);

       // 相对当前控件偏移显示
        popupWindow.showAsDropDown(view, -width,-height);

       // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
       // The constructor already passed focusable true, so only outside-touch and touchable are
       // new here.
       popupWindow.setOutsideTouchable(true);
       // 设置此参数获得焦点，否则无法点击
       popupWindow.setTouchable(true);
   }

    /**显示列表步游标时调用的方法
     */
    @SuppressWarnings("deprecation")
    private void ShowPopUpWindows(View view, View rightView) {
        // Same as ShowPopUpWindowsClick except for the x offset: +width moves the popup right; for
        // example, a 300 px wide popup starts 300 px right of the anchor's left edge.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h =View. MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        Log.i("mh", "w="+w+"h="+h);
        rightView.measure(w, h);
        int height =rightView.getMeasuredHeight();
        int width =rightView. getMeasuredWidth();
        Log.i("mh", "height="+height+"width="+width);

        // 要为popWindow设置一个背景才有效
        popupWindow = new PopupWindow(rightView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 设置popupwindow的弹出和消失效果
        popupWindow.setAnimationStyle(R.style.AnimationPreview);

        // 相对当前控件偏移显示
        popupWindow.showAsDropDown(view, width,-height);

        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setTouchable(true);
    }
}
