/*
 * Stand-in for the third-party carousel com.gghl.view.MyPagerGalleryView (not on any registry): only the members
 * the app calls. A pager of an optional first page plus one picture per URL (fetched in the background), a row of
 * dots showing the current page, a timer that turns the pages, and a tap listener told the page index.
 */
package com.gghl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyPagerGalleryView extends ViewPager {

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<View>();
    private final List<ImageView> dots = new ArrayList<ImageView>();
    private MyOnItemClickListener listener;
    private int interval;
    private int focusedDot, normalDot;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!running || pages.size() < 2) return;
            setCurrentItem((getCurrentItem() + 1) % pages.size());
            handler.postDelayed(this, interval);
        }
    };

    public MyPagerGalleryView(Context context) {
        super(context);
    }

    public MyPagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pages: firstPage (if any), then the pictures of urls (or of the drawables imageIds), every ms milliseconds
     * the next; dots get one ImageView a page. titleView/titles: the current page's title, where given.
     */
    public void start(Context context, String[] urls, int[] imageIds, int ms, LinearLayout dotLayout,
                      int focusedDotId, int normalDotId, final TextView titleView, final String[] titles,
                      View firstPage) {
        pages.clear();
        dots.clear();
        interval = ms;
        focusedDot = focusedDotId;
        normalDot = normalDotId;
        if (firstPage != null) pages.add(firstPage);
        int n = urls != null ? urls.length : imageIds != null ? imageIds.length : 0;
        for (int i = 0; i < n; i++) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            if (urls != null) load(image, urls[i]);
            else image.setImageResource(imageIds[i]);
            pages.add(image);
        }
        for (int i = 0; i < pages.size(); i++) {
            final int index = i;
            pages.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(index);
                }
            });
        }
        if (dotLayout != null) {
            dotLayout.removeAllViews();
            for (int i = 0; i < pages.size(); i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(4, 0, 4, 0);
                dotLayout.addView(dot, lp);
                dots.add(dot);
            }
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
                if (titleView != null && titles != null && position < titles.length) titleView.setText(titles[position]);
            }
        });
        showDot(0);
        startTimer();
    }

    public void setMyOnItemClickListener(MyOnItemClickListener l) {
        listener = l;
    }

    public void startTimer() {
        stopTimer();
        running = true;
        if (interval > 0) handler.postDelayed(turn, interval);
    }

    public void stopTimer() {
        running = false;
        handler.removeCallbacks(turn);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.size(); i++) dots.get(i).setImageResource(i == position ? focusedDot : normalDot);
    }

    private void load(final ImageView image, final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(5000);
                    c.setReadTimeout(5000);
                    InputStream in = c.getInputStream();
                    final Bitmap b = BitmapFactory.decodeStream(in);
                    in.close();
                    if (b != null) handler.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(b);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
