// Stand-in for SmartRefreshLayout 1.x, which Maven Central does not serve: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view. Pulling down at the top past the header height calls the refresh
 * listener; pulling up at the bottom past the footer height calls the load-more listener. The
 * header or footer stays out until finishRefresh / finishLoadMore. After
 * finishLoadMoreWithNoMoreData the footer says so and load-more is off until the next refresh.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private float spinner;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private Integer footerTranslationViewTag;
    private float downX, downY, dragStartY;
    private int dragDirection;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Plain text bars take the place of the library's animated header and footer.
        header = bar(context);
        footer = bar(context);
        addView(header);
        addView(footer);
        updateTexts();
    }

    private static TextView bar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xFF666666);
        return bar;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Load-more waits until the view with this tag (found in the content) is scrolled to its end. */
    public RefreshLayout setFooterTranslationViewTag(int tag) {
        footerTranslationViewTag = tag;
        return this;
    }

    public RefreshState getState() {
        return state;
    }

    public boolean autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) startRefresh();
            }
        });
        return true;
    }

    public RefreshLayout finishRefresh() {
        // With no delay given, this stub closes the header at once, while the library keeps it
        // open for a short minimum time after it opened.
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(RefreshState.Refreshing, delayed);
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finish(RefreshState.Loading, delayed);
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        updateTexts();
        return finishLoadMore(0);
    }

    private RefreshLayout finish(final RefreshState from, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == from) setState(RefreshState.None, 0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    private void startRefresh() {
        noMoreData = false;
        setState(RefreshState.Refreshing, barHeight);
        if (refreshListener != null) refreshListener.onRefresh(this);
        else finishRefresh(0);
    }

    /**
     * Here load-more starts only after a pull past the footer. The library has auto load-more on
     * by default, so it also starts loading when the list is scrolled to its end.
     */
    private void startLoad() {
        setState(RefreshState.Loading, -barHeight);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        else finishLoadMore(0);
    }

    private void setState(RefreshState state, float target) {
        this.state = state;
        updateTexts();
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(spinner, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void updateTexts() {
        header.setText(state == RefreshState.Refreshing ? "正在刷新..."
                : state == RefreshState.ReleaseToRefresh ? "释放立即刷新" : "下拉刷新");
        footer.setText(noMoreData ? "没有更多数据了" : state == RefreshState.Loading ? "正在加载..."
                : state == RefreshState.ReleaseToLoad ? "释放立即加载" : "上拉加载更多");
    }

    private void moveSpinner(float value) {
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(value);
    }

    /** True when some view under (x, y) in the content can still scroll in that direction. */
    private boolean canScroll(int direction, float x, float y) {
        View content = content();
        if (content == null) return false;
        if (direction > 0 && footerTranslationViewTag != null) {
            View target = content.findViewWithTag(footerTranslationViewTag);
            if (target != null) return target.canScrollVertically(direction);
        }
        return canScroll(content, direction, x - content.getLeft(), y - content.getTop());
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragDirection = 0;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && state == RefreshState.None && isEnabled()) {
                    float dy = event.getY() - downY;
                    if (Math.abs(dy) > touchSlop / 2f && Math.abs(dy) > Math.abs(event.getX() - downX)) {
                        if (dy > 0 && !canScroll(-1, downX, downY)) dragDirection = 1;
                        else if (dy < 0 && enableLoadMore && !canScroll(1, downX, downY)) dragDirection = -1;
                        if (dragDirection != 0) {
                            dragStartY = event.getY();
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (dragDirection != 0) {
                    drag((event.getY() - dragStartY) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                    dragDirection = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void drag(float offset) {
        float value = dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
        boolean past = Math.abs(value) >= barHeight;
        state = dragDirection > 0
                ? (past ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh)
                : (past && !noMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        updateTexts();
        moveSpinner(value);
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) startRefresh();
        else if (state == RefreshState.ReleaseToLoad) startLoad();
        else setState(RefreshState.None, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
            height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        header.measure(barWidth, barSpec);
        footer.measure(barWidth, barSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) content.layout(0, 0, width, height);
        header.layout(0, -barHeight, width, 0);
        footer.layout(0, height, width, height + barHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
