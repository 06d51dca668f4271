/*
 * A vertical pull-to-refresh container that moves its content by changing the top margin of a
 * header view, not by scrolling. The header is added first with a margin of minus its own height.
 * The XML content, an AdapterView or ScrollView, follows, and a footer is appended after
 * inflation. Dragging at the top pulls the margin toward zero to reveal the header; dragging at
 * the bottom pushes it below minus the header height to reveal the footer. onInterceptTouchEvent
 * checks whether the content has reached an edge, onTouchEvent turns drag distance into margin and
 * state, and a Scroller driven through computeScroll settles the margin on release or completion.
 */
package com.solrobex.olivefortune.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.logger.L;

import java.util.Date;

/**
 * 使用android scroller实现的下拉刷新
 *
 */
public class PullToRefreshLayout extends LinearLayout {

    /**下拉刷新*/
    public static final int TYPE_PULL_HEADER = 0;
    /**上拉加载更多*/
    public static final int TYPE_PULL_FOOTER = 1;

    //下拉刷新状态
    private static final int STATE_PULL = 2;
    /**
     * The header and the footer each cycle through PULL, RELEASE (past the threshold, so letting
     * go will refresh) and REFRESHING; both state fields start at 0, which matches none of these.
     */
    private static final int STATE_RELEASE = 3;
    private static final int STATE_REFRESHING = 4;

    //滚动到目标位置的时间
    private static final int SCROLL_DURATION = 300;

    private LayoutInflater mInflater;
    private Scroller mScroller;

    //刷新类型
    private int mPullType;

    /**
     * initContentViewAdapter fills these; the edge checks try the AdapterView first, then the
     * ScrollView.
     */
    private AdapterView<?> mAdapterView;
    private ScrollView mScrollView;

    //手指最后滑动的记录Y坐标
    private int mLastMotionY;

    //头布局相关
    private RelativeLayout mHeaderView; //头布局
    private ImageView mHeaderImageView; //头布局显示图标
    private TextView mHeaderTextView; //头布局显示文字
    private TextView mHeaderUpdateTextView; //头布局更新时间
    private ProgressBar mHeaderProgressBar; //头布局进度
    /**
     * This is measured once when the header is added; the hidden, pull and release positions are
     * all expressed relative to it.
     */
    private int mHeaderViewHeight; //头布局高度
    private int mHeaderState; //头布局显示状态
    private RotateAnimation mFlipAnimation; //下拉显示旋转动画
    private RotateAnimation mReverseFlipAnimation; //上拉显示旋转动画
    private String mHeaderLabel; //头布局标签

    //底布局。暂时只支持加载更多，纵向下拉刷新
    private RelativeLayout mFooterView; //底布局
    private ImageView mFooterImageView; //底布局显示图标
    private TextView mFooterTextView; //底布局显示文字
    private ProgressBar mFooterProgressBar; //底布局进度
    /**
     * Added to the header height, this gives the margin, -(header + footer), at which the footer
     * is fully shown.
     */
    private int mFooterViewHeight; //底布局高度
    private int mFooterState; //底布局显示状态
    private String mFooterLabel; //底布局标签

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The three-argument super constructor exists on every level the app runs on, so the
        // other constructors end up here and not in the four-argument one below.
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(getContext());
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        setOrientation(LinearLayout.VERTICAL);
        // The header is added here so that it becomes child 0, ahead of the children inflated from
        // XML.
        addHeaderView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument super constructor exists only from API 21.
        super(context, attrs, defStyleAttr, defStyleRes);
        mInflater = LayoutInflater.from(getContext());
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        setOrientation(LinearLayout.VERTICAL);

        addHeaderView();
    }

    /**
     * 添加头文件
     */
    private void addHeaderView(){
        // 1、inflate一个头文件布局，参数是xml的资源ID
        mHeaderView = (RelativeLayout) mInflater.inflate(R.layout.layout_pull_refresh_header, this, false);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderLabel = mHeaderTextView.getText().toString();
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);

        // 2、设置头文件的高度
        mHeaderViewHeight = measureView(mHeaderView).getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        // A negative top margin equal to the height pushes the header just above the visible area;
        // this margin is the one value that every drag and animation changes.
        params.topMargin = -mHeaderViewHeight;  //隐藏头部

        // 3、将视图加入到当前
        addView(mHeaderView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 在此设置footer，按顺序调用
        addFooterView(); //3、添加底布局
        // This runs after the XML children are attached, so the footer lands after the content and
        // the child scan sees header, content and footer.
        initContentViewAdapter(); //4、获取内容布局AdapterView或ScrollView

        //初始化旋转动画
        initRotateAnimation();
    }

    /**
     * 执行动画
     */
    private void initRotateAnimation() {
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        // fillAfter keeps the arrow at its rotated angle after the 250 ms animation, so it stays
        // flipped for as long as the release state lasts.
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);
    }

    /**
     * 3、添加底布局
     */
    private void addFooterView() {
        // 1、inflate一个底布局，参数是xml的资源ID
        mFooterView = (RelativeLayout) mInflater.inflate(R.layout.layout_pull_refresh_footer, this, false);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterLabel = mFooterTextView.getText().toString();
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);

        // 2、设置底布局的高度
        mFooterViewHeight = measureView(mFooterView).getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);

        // 3、将视图加入到当前
        addView(mFooterView, params);
    }

    /**
     * 4、获取内容布局AdapterView或ScrollView
     */
    private void initContentViewAdapter() {
        int pullContentIndex = 1;
        int childCount = getChildCount();

        // pullContentIndex is fixed at 1, so this requires at least three children: the header,
        // one content view and the footer.
        if (childCount < pullContentIndex + 2) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        // Every child is scanned, and each AdapterView or ScrollView found is stored, so with
        // several of one kind the last one wins; the header and the footer are RelativeLayouts and
        // never match.
        for (int i = 0; i < childCount; ++i) {
            View itemView = getChildAt(i);
            if (itemView instanceof AdapterView<?>) {
                switch (pullContentIndex) {
                    case 1:
                        mAdapterView = ((AdapterView<?>) itemView);
                        break;
                }
            } else if (itemView instanceof ScrollView) { //Android中滚动单一文本数据，可以直接使用内建的可滚动视图 ScrollView。Android中的ScrollView 只能包含一个直接的子类视图或是ViewGroup，否则会抛出异常。
                switch (pullContentIndex) {
                    case 1:
                        mScrollView = ((ScrollView) itemView);
                        break;
                }
            }
        }
        if (mAdapterView == null && mScrollView == null) {
            throw new IllegalArgumentException("Must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * 测量布局的高度和宽度，若高度小于0为WRAP_CONTENT，否则为具体的dp
     * @param child
     * @return
     */
    private View measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The width is measured against an unspecified parent of size zero, since only the height
        // is used; the height spec is exact when the params give a positive size and unspecified
        // otherwise, which yields the natural height for wrap_content.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int heightSpec;
        if (lpHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
        return child;
    }

    /**
     * 是否变为下拉变为拦截事件，如果拦截OnTouchEvent则一直都会调用，如果不拦截，则只会调用一次
     * @param ev
     * @return true:则转交给自己的onToucnEvent处理 false：交给子view来处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //当前是否可以拉动
        final int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only DOWN records the reference Y, and no MOVE updates it, so deltaY is the
                // total distance since the finger went down.
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaY = y - mLastMotionY;
                //此处判断是否大于自己设定的一个最小值
                if (Math.abs(deltaY) > 10) {
                    // Returning true takes over the rest of the gesture, so the later MOVE and UP
                    // events reach onTouchEvent, measured against the same mLastMotionY.
                    return isChildViewScrolledTopOrBottom(deltaY);
                }
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final int deltaY = y - mLastMotionY;
                //此处判断是否大于自己设定的一个最小值
                if (Math.abs(deltaY) > 10) {
                    // Example with a 100 px header: finger down at 100 and now at 260 gives deltaY
                    // 160, so the new margin is 80 - 100 = -20, still within the pull range.
                    prepareToRefresh(deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, the current margin alone decides. The header refreshes once fully
                // shown (margin 0 or above), and the footer once the margin reaches minus header
                // plus footer height; anything short of that animates back to minus the header
                // height.
                int topMargin = getHeaderTopMargin();
                if (mPullType == PullToRefreshLayout.TYPE_PULL_HEADER) { //下拉刷新
                    if (topMargin >= 0) {
                        //下拉超过刚好显示完整不需要设置滚动，如果小于0，需要滚动回到第一个头文件显示的状态
                        //TODO: 进行刷新，通过回调的方式
                        onRefreshing();
                    } else {
                        resetHeaderViewTopMargin();
                    }
                } else if (mPullType == PullToRefreshLayout.TYPE_PULL_FOOTER) { //上拉加载更多
                    if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
                        //上拉超过刚好显示完整不需要设置滚动，如果小于0，需要滚动回到第一个头文件显示的状态
                        //TODO: 刷新，通过回调的方式
                        onRefreshing();
                    } else {
                        resetHeaderViewTopMargin();
                    }
                }
                break;
            default:
                break;
        }
        // Always consuming the event keeps the whole drag sequence arriving here once it has been
        // intercepted.
        return true;
    }

    /**
     * 上拉或下拉刷新时表现
     */
    void onRefreshing() {
        switch (mPullType) {
            case PullToRefreshLayout.TYPE_PULL_HEADER: //下拉刷新
                // This animates the margin to 0, which shows the whole header, and swaps the arrow
                // for a progress spinner until onRefreshComplete.
                animationTopMargin(0);

                mHeaderImageView.setVisibility(GONE); //头布局隐藏刷新图片
                mHeaderImageView.clearAnimation();
                mHeaderImageView.setImageDrawable(null);

                mHeaderProgressBar.setVisibility(VISIBLE); //头布局显示进度圈
                mHeaderTextView.setText("刷新中…"); //设置刷新显示文字
                mHeaderState = STATE_REFRESHING;//设置头布局显示状态为刷新状态
                break;
            case PullToRefreshLayout.TYPE_PULL_FOOTER: //上拉加载更多
                // A margin of -(header + footer) hides the header and slides the content up by the
                // footer height, exposing the whole footer; with a 100 px header and a 60 px
                // footer, the target is -160.
                animationTopMargin(-(mHeaderViewHeight + mFooterViewHeight));

                mFooterImageView.setVisibility(GONE); //底布局隐藏加载更多图片
                mFooterImageView.clearAnimation();
                mFooterImageView.setImageDrawable(null);

                mFooterProgressBar.setVisibility(VISIBLE);//底布局显示进度圈
                mFooterTextView.setText("加载中…");//设置刷新显示文字
                mFooterState = STATE_REFRESHING;//设置底布局显示状态为加载更多状态
                break;
            default:
                break;
        }
    }

    /**
     * 获取头布局上边缘与父类顶部距离
     * @return
     */
    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        return params.topMargin;
    }

    /**
     * 设置头布局上边缘与父类顶部距离
     * @param topMargin
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        // Reassigning the params triggers a relayout with the new margin.
        mHeaderView.setLayoutParams(params);

        // Stopping any running settle animation keeps computeScroll from overwriting the margin
        // the finger just set.
        mScroller.abortAnimation();
        invalidate();
    }

    /**
     * 手指滑动离开后，伴随有回弹动画
     * @param deltaY
     */
    private void prepareToRefresh(int deltaY) {
        //1、获取头部布局的margintop
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        int topMargin = params.topMargin;

        //2、计算布局应该设置的topMargin
        // deltaY取一半作为拉动距离，-mHeaderViewHeight是为了将初始时头布局的上边缘与父类顶部设置一个负数，实现隐藏头布局的效果
        float newTopMargin = deltaY / 2 - mHeaderViewHeight;

        // 上拉加载时手指又向下滑回、且头布局已回到隐藏位置附近，保持当前距离不变
        if ((deltaY > 0 && mPullType == TYPE_PULL_FOOTER && Math.abs(topMargin) <= mHeaderViewHeight)) {
            newTopMargin = topMargin;
        }
        // 下拉刷新时手指又向上滑回、且头布局已回到隐藏位置，保持当前距离不变
        if ((deltaY < 0 && mPullType == TYPE_PULL_HEADER && Math.abs(topMargin) >= mHeaderViewHeight)) {
            newTopMargin = topMargin;
        }
        //设置布局topmargin值
        setHeaderTopMargin((int) newTopMargin);

        //3、如果margintop大于0，即“下拉刷新中”到达可刷新状态，文字需要变更为“释放刷新”，
        //  如果margintop小于0就还是“下拉刷新中”
        switch (mPullType) {
            case PullToRefreshLayout.TYPE_PULL_HEADER: //下拉刷新处理
                // The state check makes the text change and the arrow flip happen once per
                // crossing, not on every MOVE event.
                if ((int) newTopMargin >= 0 && mHeaderState != STATE_RELEASE) { //松开刷新
                    mHeaderTextView.setText("松开后刷新");
                    mHeaderUpdateTextView.setVisibility(View.VISIBLE);

                    // 记录状态为松开
                    mHeaderState = STATE_RELEASE;

                    mHeaderImageView.clearAnimation();
                    mHeaderImageView.startAnimation(mFlipAnimation); //添加动画
                } else if ((int) newTopMargin < 0 && (int) newTopMargin > -mHeaderViewHeight && mHeaderState != STATE_PULL) { //下拉刷新
                    mHeaderTextView.setText("下拉刷新");

                    // 从松开状态退回时箭头转回，只在这一次
                    mHeaderImageView.clearAnimation();
                    // Coming from the initial state 0, no reverse flip plays, because the arrow
                    // was never rotated.
                    if (mHeaderState == STATE_RELEASE) {
                        mHeaderImageView.startAnimation(mReverseFlipAnimation); //添加动画
                    }
                    // 记录状态为下拉
                    mHeaderState = STATE_PULL;
                }
                break;
            case PullToRefreshLayout.TYPE_PULL_FOOTER: //上拉加载更多处理
                // In finger terms, the footer threshold |deltaY/2 - H| >= H + F means an upward
                // drag of at least twice the footer height: with H = 100 and F = 60, a 120 px
                // upward drag gives -60 - 100 = -160.
                if (Math.abs((int) newTopMargin) >= mHeaderViewHeight + mFooterViewHeight && mFooterState != STATE_RELEASE) { //松开加载更多
                    mFooterTextView.setText("松开后加载");

                    // 记录状态为松开
                    mFooterState = STATE_RELEASE;

                    mFooterImageView.clearAnimation();
                    mFooterImageView.startAnimation(mFlipAnimation); //添加动画
                } else if (Math.abs((int) newTopMargin) < mHeaderViewHeight + mFooterViewHeight && mFooterState != STATE_PULL) { //上拉加载更多
                    mFooterTextView.setText("上拉加载更多");

                    // 从松开状态退回时箭头转回，只在这一次
                    mFooterImageView.clearAnimation();
                    if (mFooterState == STATE_RELEASE) {
                        mFooterImageView.startAnimation(mReverseFlipAnimation); //添加动画
                    }
                    // 记录状态为上拉
                    mFooterState = STATE_PULL;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断AdapterView或ScrollView是否已经滚动到最顶部和最底部
     * @param deltaY true:表示是顶部   adapterview不为空，deltay大于0，第一个可见就是0并且view的top为0或者差值小于8；deltay<0 则为底部： 数目已经可见，最后一个也是可见的
     *               scrollview不为空，如果deltay大于0，scrollview滚动距离为0；< 0 child的测量高度小于当前高度加上滑动距离
     * @return
     */
    boolean isChildViewScrolledTopOrBottom(int deltaY) {
        // A drag away from an active refresh, downward while the footer loads or upward while the
        // header refreshes, ends it and hides the view without intercepting. These checks come
        // before the edge tests, which rewrite mPullType, so onRefreshComplete still sees the type
        // of the active refresh.
        if (deltaY > 0 && mFooterState == STATE_REFRESHING) {
            onRefreshComplete(); //当向下滑动时，并且foot状态为刷新状态，设置成已经刷新完毕
            return false;
        } else if (deltaY < 0 && mHeaderState == STATE_REFRESHING) {
            onRefreshComplete(); //当向上滑动时，并且头部状态为刷新状态，设置成已经刷新完毕
            return false;
        } else if (mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING) {
            return false; //当头部或则尾部一方是刷新状态，均不进行判断拦截时间，避免下一个方向也进行刷新
        }
        //判断AdapterView或者ScrollView是否滚动到顶部和底部
        return isAdapterViewScrolledTopOrBottom(deltaY) || isScrollViewScrolledTopOrBottom(deltaY);
    }

    /**
     * 判断AdapterView是否已经滚动到最顶部和最底部，此判断处理仅向上向下滑动时，移动的距离，如果有滑动长度不够，则后续走onTouchEvent
     * @return
     */
    boolean isAdapterViewScrolledTopOrBottom(int deltaY) {
        if (mAdapterView != null) {
            if (deltaY > 0) { //手指向下移动，表示listview到达了可视区域的头部
                // mPullType is set as soon as the direction is known, even if the edge test then
                // fails and nothing is intercepted.
                mPullType = PullToRefreshLayout.TYPE_PULL_HEADER;

                //位置为0，表示第一个
                View child = mAdapterView.getChildAt(0);
                // An empty list has no child views, so a pull in either direction is intercepted.
                if (child == null) {
                    //如果列表中没有数据，直接拦截
                    return true;
                }
                //如果首个元素的上边缘，滚到了contentView的上边缘，说明AdapterView到达顶部
                int childTopNow = child.getTop();
                int adapterViewFirstVisiblePosition = mAdapterView.getFirstVisiblePosition();
                int adapterViewPaddingTop = mAdapterView.getPaddingTop();
                // The list is at the top when position 0 is first visible and its top is at 0 or
                // within 8 px of the list's top padding; for example, padding 10 with a child top
                // of 14 still counts.
                if (adapterViewFirstVisiblePosition == 0 && childTopNow == 0
                        || adapterViewFirstVisiblePosition == 0 && Math.abs(childTopNow - adapterViewPaddingTop) <= 8) {
                    return true;
                }
            } else if (deltaY < 0) { //手指向上移动，表示listview到达了底部
                mPullType = PullToRefreshLayout.TYPE_PULL_FOOTER; //底部加载，
                View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1); //为了判断是否到达底部，需要找到一个cell
                if (lastChild == null) {
                    // 如果列表中没有数据，直接拦截
                    return true;
                }
                // 最后一个子view的Bottom小于父View的高度说明AdapterView的数据没有填满父view,
                // 等于父View的高度说明AdapterView已经滑动到最后
                int lastChildBottomNow = lastChild.getBottom();
                int adapterViewChildCount = mAdapterView.getCount();
                int adapterViewLastVisiblePosition = mAdapterView.getLastVisiblePosition();
                // The list is at the bottom when the adapter's last item is visible and its bottom
                // lies within this layout's height, which also holds for a short list that does
                // not fill the screen.
                if (lastChildBottomNow <= getHeight() && adapterViewLastVisiblePosition == adapterViewChildCount - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断scrollview是否已经滚动到最顶部和最底部
     * @param deltaY
     * @return
     */
    boolean isScrollViewScrolledTopOrBottom(int deltaY) {
        if (mScrollView != null) {
            // 滚动到顶部
            View scrollViewChild = mScrollView.getChildAt(0); //因为ScrollView会把child测量为实际高度
            // A ScrollView is at the top when it is not scrolled, and at the bottom when its
            // single child's height fits within the layout height plus the scroll offset; for
            // example, child 2000, height 800, scrollY 1200.
            if (deltaY > 0 && mScrollView.getScrollY() == 0) { //如果向下滑动，
                mPullType = PullToRefreshLayout.TYPE_PULL_HEADER;
                return true;
            } else if (deltaY < 0 && (scrollViewChild.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY())) {
                mPullType = TYPE_PULL_FOOTER;
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新完成隐藏头部布局和重置标志位
     * 1、进行头布局图片，文字，更新时间的显示设置 2、重置布局高度，处于隐藏状态 3、标志位重置为初始状态
     */
    private void onRefreshComplete() {
        // The margin animates back to minus the header height, whichever side was refreshing.
        resetHeaderViewTopMargin(); // 仅仅只是设置头部高度为默认状态
        switch (mPullType) {
            case PullToRefreshLayout.TYPE_PULL_HEADER:
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.icon_pull_refresh);
                mHeaderTextView.setText(mHeaderLabel);
                mHeaderProgressBar.setVisibility(View.GONE);

                //TODO: 刷新完成后继续使用监听的形式，设置时间
                setLastUpdated("最近更新:" + new Date().toLocaleString());

                mHeaderState = STATE_PULL; //头部图片设置为初始下拉状态，
                break;
            case PullToRefreshLayout.TYPE_PULL_FOOTER:
                mFooterImageView.setVisibility(View.VISIBLE);
                mFooterImageView.setImageResource(R.drawable.icon_pull_refresh);
                mFooterTextView.setText(mFooterLabel);
                mFooterProgressBar.setVisibility(View.GONE);

                mFooterState = STATE_PULL; //底部布局设置为初始上拉状态
                break;
            default:
                break;
        }
    }

    /**
     * 设置头部布局为初始化状态
     */
    private void resetHeaderViewTopMargin() {
        // -mHeaderViewHeight is the resting, fully hidden header position set up in addHeaderView.
        animationTopMargin(-mHeaderViewHeight);
    }

    /**
     * 返回到刷新前状态
     *
     * @param targetTopMargin 滚回的位置
     */
    private void animationTopMargin(int targetTopMargin) {
        int topMargin = getHeaderTopMargin();
        //开始实现滚动，从当前位置只需滚动到头布局的高度位置
        mScroller.startScroll(0, topMargin, 0, targetTopMargin - topMargin, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        //先判断mScroller滚动是否完成
        if (mScroller.computeScrollOffset()) {
            //不调用scrollTo，而是将当前Y值设置为头布局的topMargin
            int topMargin = mScroller.getCurrY();
            L.d("topMargin:%s", topMargin);
            LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
            params.topMargin = topMargin;
            mHeaderView.setLayoutParams(params);
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 显示并设置最近更新时间文字
     * @param lastUpdated 更新时间文字
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        // Callers can set their own text here, and the label is made visible on every call.
        mHeaderUpdateTextView.setVisibility(View.VISIBLE);
        mHeaderUpdateTextView.setText(lastUpdated);
    }
}
