// Stand-in for the com.ms.banner Banner, which Maven Central does not serve: only the members this app calls.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages its items in a looping ViewPager with a row of indicator dots. Settings are taken by
 * start(); with autoplay on it moves to the next page every delayTime ms while not touched.
 * Style 0 hides the dots.
 */
public class Banner extends FrameLayout {
    private static final int LOOPS = 200;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<Object> items = new ArrayList<>();
    private BannerViewHolder<Object> holder;
    private OnBannerClickListener<Object> clickListener;
    private boolean autoPlay = true;
    private boolean started;
    private boolean hasDestroy;
    private int delayTime = 2000;
    private int bannerStyle = 1;
    private int indicatorGravity = Gravity.CENTER;
    private int selectedRes, unselectedRes;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!started || items.size() < 2) return;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Banner setOnBannerClickListener(OnBannerClickListener<T> listener) {
        clickListener = (OnBannerClickListener<Object>) listener;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorRes(int selectedRes, int unselectedRes) {
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(Math.max(1, limit));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Banner setPages(List<T> pages, BannerViewHolder<T> holder) {
        items.clear();
        if (pages != null) items.addAll(pages);
        this.holder = (BannerViewHolder<Object>) holder;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** A Gravity value for the row of dots, for example Gravity.CENTER. */
    public Banner setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    /** Shows the pages given so far and starts autoplay when it is on. */
    public Banner start() {
        stopAutoPlay();
        viewPager.setAdapter(new Adapter());
        int size = items.size();
        viewPager.setCurrentItem(size > 1 ? size * LOOPS / 2 : 0, false);
        indicator.removeAllViews();
        indicator.setGravity(indicatorGravity);
        indicator.setVisibility(bannerStyle != 0 && size > 1 ? VISIBLE : GONE);
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicator.addView(dot, lp);
        }
        showIndicator(viewPager.getCurrentItem());
        if (autoPlay) startAutoPlay();
        return this;
    }

    private void showIndicator(int position) {
        int size = items.size();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            int res = i == position % Math.max(1, size) ? selectedRes : unselectedRes;
            if (res != 0) ((ImageView) indicator.getChildAt(i)).setImageResource(res);
        }
    }

    /** True once start() has been called with pages. */
    public boolean isPrepare() {
        return viewPager.getAdapter() != null && !items.isEmpty();
    }

    public boolean isStart() {
        return started;
    }

    public void startAutoPlay() {
        if (hasDestroy) return;
        removeCallbacks(next);
        started = true;
        postDelayed(next, delayTime);
    }

    public void stopAutoPlay() {
        started = false;
        removeCallbacks(next);
    }

    /** Once true, autoplay stops for good. */
    public void setHasDestroy(boolean hasDestroy) {
        this.hasDestroy = hasDestroy;
        if (hasDestroy) stopAutoPlay();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (autoPlay && isPrepare()) {
            if (action == MotionEvent.ACTION_DOWN) stopAutoPlay();
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) startAutoPlay();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size() > 1 ? items.size() * LOOPS : items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = position % items.size();
            View view = holder.createView(getContext(), real);
            holder.onBind(getContext(), real, items.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onBannerClick(items, real);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
