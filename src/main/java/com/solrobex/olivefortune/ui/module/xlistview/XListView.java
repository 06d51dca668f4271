/*
 * Pull state lives in the header content's layout height: touch moves in onTouchEvent change it, a
 * ValueAnimator shrinks it on release, and its value past mHeaderHeight decides whether release
 * starts a refresh. Load-more is a flag guarded in startLoadMore and reached from the footer click
 * and from the list's own scroll listener, which also forwards every scroll event to the caller's
 * listener. A refresh or load stays running until the caller calls stopRefresh or stopLoadMore.
 */
package com.solrobex.olivefortune.ui.module.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrobex.olivefortune.R;

/**
 * ListView with a pull-to-refresh header at position 0 and a load-more footer. The header is
 * added in the constructor, so it stays ahead of any header a caller adds. Pulling the header
 * past its full height and letting go calls onRefresh; tapping the footer, or stopping a scroll
 * with the footer in view, calls onLoadMore. Refresh is on by default and load-more off.
 */
public class XListView extends ListView {

    /** Pull distance is divided by this, so the header grows slower than the finger moves. */
    private static final float OFFSET_RATIO = 1.8f;
    /**
     * Milliseconds the header takes to shrink after a release or stopRefresh.
     */
    private static final long SCROLL_DURATION = 250L;
    /**
     * Used when the layout neither fixes nor measures a positive height; at density 3 it gives 60
     * × 3 + 0.5 = 180.5, truncated to 180 px.
     */
    private static final int DEFAULT_HEADER_HEIGHT_DP = 60;

    private View mHeaderContent;
    private TextView mHeaderHint;
    /**
     * Full header height in pixels: a release beyond it starts a refresh, and a running refresh
     * holds the header at it.
     */
    private int mHeaderHeight;
    /**
     * Kept so that a new drag, a disable or a new reset can cancel it.
     */
    private ValueAnimator mHeaderAnimator;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;

    /**
     * -1 marks that no touch is being tracked; a move that arrives without a down starts from its
     * own y, so its first delta is 0.
     */
    private float mLastY = -1;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Calls the superclass because this class's override only stores the caller's listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stopping with the footer in view loads more, unless a refresh is running.
                if (scrollState == SCROLL_STATE_IDLE && !mPullRefreshing && getCount() > 0
                        && getLastVisiblePosition() == getCount() - 1) {
                    // startLoadMore still checks that load-more is enabled and not already
                    // running.
                    startLoadMore();
                }
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                }
            }
        });

        View headerView = View.inflate(context, R.layout.xlistview_header, null);
        mHeaderContent = headerView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // A fixed positive layout height wins; otherwise the header content is measured without
        // limits.
        if (lp != null && lp.height > 0) {
            mHeaderHeight = lp.height;
        } else {
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mHeaderContent.measure(spec, spec);
            mHeaderHeight = mHeaderContent.getMeasuredHeight();
        }
        if (mHeaderHeight <= 0) {
            mHeaderHeight = (int) (DEFAULT_HEADER_HEIGHT_DP
                    * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        setVisibleHeight(0);
        mHeaderHint.setText("下拉刷新");
        // Added as not selectable, so list selection skips it.
        addHeaderView(headerView, null, false);

        mFooterView = View.inflate(context, R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterHint.setText("查看更多");
        // The footer row stays in the list; only its content is hidden while load-more is off, and
        // its clicks then return early in startLoadMore.
        mFooterContent.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling drops a running refresh without telling the listener and collapses the header
        // at once, without animation.
        if (!enable) {
            mPullRefreshing = false;
            cancelHeaderAnimation();
            setVisibleHeight(0);
            mHeaderHint.setText("下拉刷新");
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Either way any running load is forgotten, so a new one can start right after
        // re-enabling.
        mPullLoading = false;
        mFooterHint.setText("查看更多");
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        // May be null; refresh and load states still change, with nobody told.
        mListener = listener;
    }

    /** Ends a refresh and hides the header; does nothing when no refresh is running. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            resetHeaderHeight();
        }
    }

    /** Ends a load-more; does nothing when none is running. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    /** Keeps the listener; the list's own scroll listener forwards every event to it. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                // Raw screen y is used; a move of 36 px downward, for example, grows the header by
                // 36 / 1.8 = 20 px.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only with the list at its top; once the header shows, upward moves also pass and
                // shrink it.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getVisibleHeight() > 0) {
                    // A cancel only resets the header; a refresh starts on a real release past
                    // full height. With full height 180 and no refresh running, a release at 200
                    // starts one and eases back to 180, while a release at 150 eases to 0.
                    boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mEnablePullRefresh && !mPullRefreshing
                            && getVisibleHeight() > mHeaderHeight;
                    if (start) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                    }
                    // The reset runs before onRefresh, so a listener that calls stopRefresh
                    // straight away still collapses the header to 0.
                    resetHeaderHeight();
                    if (start && mListener != null) {
                        mListener.onRefresh();
                    }
                }
                break;
            default:
                break;
        }
        // The event always goes on to ListView, so normal scrolling still works.
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        cancelHeaderAnimation();
        setVisibleHeight((int) (getVisibleHeight() + delta));
        if (!mPullRefreshing) {
            // While refreshing, the hint keeps its refreshing text however far the header is
            // dragged.
            mHeaderHint.setText(getVisibleHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
        }
        // Keeps the list at position 0 while the header grows.
        setSelection(0);
    }

    /** Shrinks the header to its full height while refreshing, otherwise to nothing. */
    private void resetHeaderHeight() {
        int height = getVisibleHeight();
        // Nothing to hide; or refreshing at or below full height, where the header stays as it is.
        if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
            return;
        }
        cancelHeaderAnimation();
        // The target is full height while refreshing, otherwise 0.
        mHeaderAnimator = ValueAnimator.ofInt(height, mPullRefreshing ? mHeaderHeight : 0);
        mHeaderAnimator.setDuration(SCROLL_DURATION);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }

    private void cancelHeaderAnimation() {
        if (mHeaderAnimator != null) {
            mHeaderAnimator.cancel();
            mHeaderAnimator = null;
        }
    }

    private int getVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Clamped so a drag upward past zero leaves the header collapsed rather than negative.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    /**
     * Receives the pull-to-refresh and load-more callbacks.
     */
    public interface IXListViewListener {
        /**
         * Called on a release past full height when no refresh is running; the list stays
         * refreshing until stopRefresh.
         */
        void onRefresh();

        /**
         * Called when a load starts; no other load starts until stopLoadMore or setPullLoadEnable.
         */
        void onLoadMore();
    }
}
