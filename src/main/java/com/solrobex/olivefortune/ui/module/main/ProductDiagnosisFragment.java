/*
 * Shows the product-diagnosis tab as a pull-to-refresh list whose content is a single header. The
 * header holds a three-page auto-rotating banner, an animated link banner, service statistics and
 * a feed of at most five recent diagnosis reports. The header is inflated in onCreateView, but it
 * is attached to the list, together with the adapter and banner, only the first time the tab
 * becomes visible. A MyHandler message loop and the RadioGroup drive each other to move the banner
 * every five seconds, and visibility changes start or stop that loop. A Timer polls reports every
 * ten seconds once the tab has been seen. The poll and the statistics request both end the list's
 * refresh state when they finish.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.ProductDiagnosisService;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserCountService;
import com.solrobex.olivefortune.content.ExtraConstants;
import com.solrobex.olivefortune.events.BusProvider;
import com.solrobex.olivefortune.events.UserSessionEvent;
import com.solrobex.olivefortune.model.RecommendProductDiagnosis;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.model.UserCount;
import com.solrobex.olivefortune.ui.module.asset.AssetExplainActivity;
import com.solrobex.olivefortune.ui.module.asset.AssetProductActivity;
import com.solrobex.olivefortune.ui.module.base.BaseLazyFragment;
import com.solrobex.olivefortune.ui.module.information.InformationActivity;
import com.solrobex.olivefortune.ui.module.user.LoginActivity;
import com.solrobex.olivefortune.ui.module.xlistview.XListView;
import com.solrobex.olivefortune.ui.widget.DenyScrollViewPager;
import com.solrobex.olivefortune.ui.widget.RecyclingPagerAdapter;
import com.solrobex.olivefortune.utils.NetworkUtils;
import com.solrobex.olivefortune.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductDiagnosisFragment extends BaseLazyFragment implements XListView.IXListViewListener, View.OnClickListener {
    private UserCountService mUserCountService;

    public static ProductDiagnosisFragment create() {
        return new ProductDiagnosisFragment();
    }

    private XListView xListView;
    private TextView mBtnLogin;
    private ImageButton mBtnCallIndex;
    private ProductAdapter mProductAdapter;
    private ProductDiagnosisService mProductDiagnosisService;
    private User mUser;

    private Button btn_diagnosis;

    private ImageView image_banner;
    //轮播

    private DenyScrollViewPager mPager;
    private RadioGroup mGroup;

    private MyPagerAdapter mAdapter;
    private MyHandler mHandler;

    private TextView txt_end_date;

    private TextView txt_service_count;
    private TextView txt_report_count;
    private TextView txt_satisfaction_percent;

    private LinearLayout mLayoutReports;

    /**
     * Time of the newest report row added so far. While it is null, the next poll accepts every
     * item; after that, only strictly later reports are shown.
     */
    private Date mReportLastDate;

    /**
     * Both the timer and its task are created lazily in startTimer and nulled in stopTimer. A
     * cancelled Timer or TimerTask cannot be scheduled again, so the next startTimer must build
     * new ones.
     */
    private Timer mReportTimer;
    private TimerTask mReportTimerTask;

    private CallServiceDialog mCallServiceDialog;

    private View mainFragmentDiagnosis;
    /**
     * The array length sets both the pager's page count and the wrap point of MyHandler, so adding
     * a drawable here also needs a matching radio button in the group.
     */
    public static int[] banners = new int[]{
            R.drawable.banner1,
            R.drawable.banner2,
            R.drawable.banner3

    };

    /**
     * The pattern has exactly one space, between the date part and the time part. getUserCount
     * relies on that space to split the time into two lines.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA);
    /**
     * One shared params instance is passed to every report row added to mLayoutReports.
     */
    private final static LinearLayout.LayoutParams REPORT_LAYOUT_PARAMS = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services are created once per fragment instance, so they outlive view recreation.
        mUserCountService = App.createService(getContext(), UserCountService.class);
        mProductDiagnosisService = App.createService(getContext(), ProductDiagnosisService.class);

        // The dialog is created once and shown again on each call-button click.
        mCallServiceDialog = CallServiceDialog.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the watermark means that a later poll in this instance would accept every
        // report again.
        mReportLastDate = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login state is re-read on every resume, because login happens in other activities
        // while this fragment is paused.
        setTopButton();
        // The fragment receives bus events only between onResume and onPause. Anything missed
        // while paused is covered by the setTopButton call above.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Set only once, on the first visible hint, and never cleared. The report timer skips its
     * fetches until the tab has been shown at least once.
     */
    private boolean mVisibleToUser;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list layout is the view this method returns. The diagnosis header is inflated
        // separately below and is not attached until onUserVisibleHint.
        View mainlistview = View.inflate(getActivity(), R.layout.listview, null);
        xListView = (XListView) mainlistview.findViewById(R.id.xListView);
        mBtnLogin = (TextView) mainlistview.findViewById(R.id.btn_login);
        mBtnCallIndex = (ImageButton) mainlistview.findViewById(R.id.btn_call_index);
        mBtnLogin.setOnClickListener(this);
        mBtnCallIndex.setOnClickListener(this);
        mainlistview.findViewById(R.id.btn_news).setOnClickListener(this);


        mainFragmentDiagnosis = View.inflate(getActivity(), R.layout.fragment_main_diagnosis, null);
        mPager = (DenyScrollViewPager) mainFragmentDiagnosis.findViewById(R.id.auto_scroll_pager);
        mGroup = (RadioGroup) mainFragmentDiagnosis.findViewById(R.id.group);

        btn_diagnosis = (Button) mainFragmentDiagnosis.findViewById(R.id.btn_diagnosis);
        image_banner = (ImageView) mainFragmentDiagnosis.findViewById(R.id.image_banner);

        mLayoutReports = (LinearLayout) mainFragmentDiagnosis.findViewById(R.id.layout_box);

        txt_end_date = (TextView) mainFragmentDiagnosis.findViewById(R.id.txt_end_date);
        txt_service_count = (TextView) mainFragmentDiagnosis.findViewById(R.id.txt_service_count);
        txt_report_count = (TextView) mainFragmentDiagnosis.findViewById(R.id.txt_report_count);
        txt_satisfaction_percent = (TextView) mainFragmentDiagnosis.findViewById(R.id.txt_satisfaction_percent);

        btn_diagnosis.setOnClickListener(this);
        image_banner.setOnClickListener(this);
        // ButterKnife binds the header view to itself. onDestroyView unbinds the same view.
        ButterKnife.bind(mainFragmentDiagnosis);
        return mainlistview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The timer is started on every view creation and stopped in onDestroyView. Fetches still
        // wait for mVisibleToUser.
        startTimer();
    }

    @Override
    protected void onUserVisibleHint(boolean isFirst, boolean isVisibleToUser) {
        // The adapter, list settings, header and banner are set up only on the first visible call.
        // Later visibility changes only pause or resume the banner loop.
        if (isFirst && isVisibleToUser) {
            mVisibleToUser = isVisibleToUser;
            mProductAdapter = new ProductAdapter();
            xListView.setAdapter(mProductAdapter);

            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(false);
            xListView.setXListViewListener(this);

            // The adapter reports no rows, so this header is all the list shows.
            xListView.addHeaderView(mainFragmentDiagnosis);
            setupBanner();

            getUserCount();
        }
        if (mHandler != null && mPager != null) {
            if (isVisibleToUser) {
                // Subtracting one makes the handler target the current page. For example, from
                // item 2 with a count of 3, it sends 1, next becomes 2 and the page is re-checked
                // at once with no delay, which restarts the five-second cycle.
                mHandler.sendMessage(mPager.getCurrentItem() - 1, 0);
            } else {
                mHandler.removeMessage();
            }
        }
    }


    @Subscribe
    public void userSessionEvent(UserSessionEvent sessionEvent) {
        // Only type 1 events that carry a user refresh the buttons here. Other events are picked
        // up by the next onResume.
        if (sessionEvent.type == 1 && sessionEvent.user != null) {
            setTopButton();
        }
    }

    private void setTopButton() {
        User loginUser = User.initLoginUser(getContext());
        // The call button is visible in both branches. Only the login button depends on whether a
        // saved user exists.
        if (loginUser != null) {
            mBtnLogin.setVisibility(View.GONE);
            mBtnCallIndex.setVisibility(View.VISIBLE);
        } else {
            mBtnLogin.setVisibility(View.VISIBLE);
            mBtnCallIndex.setVisibility(View.VISIBLE);
        }
    }

    private void setupBanner() {
        Display display = ViewUtils.getDefaultDisplay(getContext());
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        // The banner is screen-wide and one seventh as tall. For example, a width of 1080 px gives
        // a height of 154 px.
        image_banner.setLayoutParams(new LinearLayout.LayoutParams(width, width / 7));
        // This cast assumes the view's background is an animation drawable. The animation is
        // started once, here.
        AnimationDrawable drawable = (AnimationDrawable) image_banner.getBackground();
        drawable.start();

        // The pager is screen-wide and half as tall. For example, a width of 1080 px gives 1080 ×
        // 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
        mAdapter = new MyPagerAdapter(getContext());
        mPager.setLayoutParams(params);
        mPager.setAdapter(mAdapter);
        // The listener and the handler feed each other. Checking a button jumps the pager without
        // animation, and then schedules the following page five seconds later.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The handler is assigned only after this listener has been set, so the null guard
                // covers any check that fires before then.
                if (mPager != null && mHandler != null) {
                    int position = 0;
                    switch (checkedId) {
                        case R.id.group_1: {
                            position = 0;
                            onEvent("Diagnosis_1_income");
                            break;
                        }
                        case R.id.group_2: {
                            position = 1;
                            onEvent("Diagnosis_1_risk");
                            break;
                        }
                        case R.id.group_3: {
                            position = 2;
                            onEvent("Diagnosis_1_liquidity");
                            break;
                        }
                    }
                    mPager.setCurrentItem(position, false);
                    mHandler.sendMessage(position);
                }
            }
        });
        // count equals banners.length, which is 3, so the handler wraps from the last page back to
        // page 0.
        mHandler = new MyHandler(mGroup, mAdapter.getCount());
    }

    /**
     * Caches the ImageView in the recycled view's tag, so a reused view skips construction.
     */
    private static class ViewHolder {
        ImageView image;
    }

    private static class MyPagerAdapter extends RecyclingPagerAdapter {
        private final Context context;

        public MyPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return banners.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // The ImageView itself is the page view, and the holder is stored as its tag so
                // that later calls can recover it.
                convertView = holder.image = new ImageView(context);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // fit() scales the resource to the ImageView's measured size.
            App.getPicasso(context).load(banners[position]).fit().into(holder.image);
            return convertView;
        }
    }

    /**
     * The handler is static and holds the group only through a WeakReference, so pending delayed
     * messages do not keep the views reachable. Once the group has been collected, the loop stops.
     */
    private static class MyHandler extends Handler {
        public static final int CHANGE_WHAT = 0;
        public static final int DEFAULT_INTERVAL = 5000;

        private final WeakReference<RadioGroup> groupWeakReference;
        private final int count;

        public MyHandler(RadioGroup group, int count) {
            groupWeakReference = new WeakReference<>(group);
            this.count = count;
        }

        public void sendMessage(int position) {
            sendMessage(position, DEFAULT_INTERVAL);
        }

        /**
         * Schedules the page after the given position, wrapping to 0. For example, with count 3,
         * position 2 gives next 3, which is at least 3, so it becomes 0. Any pending change is
         * removed first, so at most one is queued.
         */
        public void sendMessage(int position, int interval) {
            int next = position + 1;
            if (next >= count) {
                next = 0;
            }
            removeMessages(CHANGE_WHAT);
            sendMessageDelayed(obtainMessage(CHANGE_WHAT, next), interval);
        }

        public void removeMessage() {
            removeMessages(CHANGE_WHAT);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGE_WHAT: {
                    RadioGroup group = groupWeakReference.get();
                    if (group == null) {
                        return;
                    }
                    int position = (int) msg.obj;
                    // Checking the button fires the group listener, which moves the pager and
                    // reschedules.
                    RadioButton view = (RadioButton) group.getChildAt(position);
                    if (view != null) {
                        view.setChecked(true);
                    }
                    // Rescheduling here keeps the loop alive even when the button was already
                    // checked and the listener therefore did not fire. Because pending messages
                    // are removed first, this replaces the listener's message rather than adding a
                    // second one.
                    sendMessage(position);
                    break;
                }
            }
        }
    }

    private void startTimer() {
        if (mReportTimer == null) {
            mReportTimer = new Timer("Reports Timer");
        }
        if (mReportTimerTask == null) {
            mReportTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!mVisibleToUser) {
                        return;
                    }
                    getReports();
                }
            };
        }
        // The first run comes after 100 ms, then one every 10 seconds, on the Timer's own thread.
        // The observeOn in getReports moves the result back to the main thread.
        mReportTimer.schedule(mReportTimerTask, 100, 10 * 1000);
    }

    private void stopTimer() {
        if (mReportTimer != null) {
            mReportTimer.cancel();
            mReportTimer = null;
        }
        if (mReportTimerTask != null) {
            mReportTimerTask.cancel();
            mReportTimerTask = null;
        }
    }

    private void getReports() {
        // With no connection, the poll returns without calling onLoad. A refresh started from
        // onRefresh is ended by its own offline branch.
        if (!NetworkUtils.isConnected(getContext())) {
            return;
        }
        mProductDiagnosisService.getRecommendProductDiagnosis()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData<RecommendProductDiagnosis>>(getContext()) {
                    @Override
                    public void onNext(ResultData<RecommendProductDiagnosis> recommendProductDiagnosisResultData) {
                        // Sorting relies on the model's own ordering. Row insertion below then
                        // follows that order.
                        Collections.sort(recommendProductDiagnosisResultData.items);
                        int size = recommendProductDiagnosisResultData.items.size();
                        for (int i = 0; i < size; i++) {
                            RecommendProductDiagnosis diagnosis = recommendProductDiagnosisResultData.items.get(i);
                            // Each accepted item moves the watermark to its own time. A later item
                            // in the same batch is added only if it is later still.
                            if (mReportLastDate == null || diagnosis.diagnosisTime.after(mReportLastDate)) {
                                mReportLastDate = diagnosis.diagnosisTime;
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_diagnose_item, null, false);
                                TextView textName = (TextView) view.findViewById(R.id.txt_report_name);
                                textName.setText(diagnosis.mobile);
                                TextView textProduct = (TextView) view.findViewById(R.id.txt_report_product);
                                textProduct.setText(diagnosis.productName.trim());
                                TextView textCount = (TextView) view.findViewById(R.id.txt_report_count);
                                textCount.setText(String.format(Locale.CHINESE, "%s", diagnosis.totalScore));
                                TextView txtDate = (TextView) view.findViewById(R.id.txt_report_date);
                                txtDate.setText(DATE_FORMAT.format(diagnosis.diagnosisTime));
                                // Each new row goes to the top.
                                mLayoutReports.addView(view, 0, REPORT_LAYOUT_PARAMS);
                                // Rows are capped at five by dropping the bottom one. For example,
                                // when a sixth row is inserted at index 0, the count is 6, so the
                                // row at index 5 is removed.
                                if (mLayoutReports.getChildCount() > 5) {
                                    mLayoutReports.removeViewAt(5);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors take the completion path, so the pull-to-refresh spinner stops on
                        // failure too.
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        onLoad();
                    }
                });
    }

    private void getUserCount() {
        mUserCountService.getUserCount()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData<UserCount>>(getContext()) {
                    @Override
                    public void onNext(ResultData<UserCount> data) {
                        String time = DATE_FORMAT.format(data.item.time);
                        // The split yields the date part and the time part, which are shown on two
                        // lines.
                        String[] times = time.split(" ");
                        txt_end_date.setText(times[0] + "\n" + times[1]);
                        txt_service_count.setText(String.format(Locale.CHINESE, "%d", data.item.displayDealpersonCnt));
                        txt_report_count.setText(String.format(Locale.CHINESE, "%d", data.item.displayZdReportCnt));
                        txt_satisfaction_percent.setText(String.format("%s", data.item.displayZdSatisfactionPercent));
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        onLoad();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding, stopping the timer and clearing queued banner changes all follow the view's
        // lifetime. onCreateView and onViewCreated set them up again.
        ButterKnife.unbind(mainFragmentDiagnosis);
        stopTimer();
        if (mHandler != null) {
            mHandler.removeMessage();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the asset explanation screen, passing a fixed code and page address as extras.
            case R.id.image_banner: {
                Intent inteentAsset = new Intent(getActivity(), AssetExplainActivity.class);
                inteentAsset.putExtra("code", "3");
                inteentAsset.putExtra("url", "http://m.fortune.example/app/wmdsm.html");
                startActivity(inteentAsset);
                break;
            }
            case R.id.btn_diagnosis: {
                // Without a saved login, the user is sent to login with request code 723 instead
                // of to the asset screen. The click event is then not logged.
                mUser = User.initLoginUser(getContext());
                if (mUser == null) {
                    Intent inteent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(inteent, 723);
                    return;
                }
                startActivity(new Intent(getActivity(), AssetProductActivity.class));
                onEvent("Diagnosis_1_I_also_want_to_diagnose");
                break;
            }
            case R.id.btn_call_index: {
                onEvent("event_call_index");
                mCallServiceDialog.show(getFragmentManager());
                break;
            }
            case R.id.btn_login: {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                        ExtraConstants.REQUEST_CODE_SESSION_LOGIN);
                break;
            }
            case R.id.btn_news: {
                startActivity(new Intent(getActivity(), InformationActivity.class));
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the login started from the diagnosis button. The returned user is read from
        // the extra_user extra.
        if (requestCode == 723) {
            if (resultCode == Activity.RESULT_OK) {
                mUser = data.getParcelableExtra("extra_user");
                if (mUser != null) {
                    initUserInfo();
                }
            }
        }
    }

    private void initUserInfo() {
        if (mUser == null) {
            mUser = User.initLoginUser(getContext());
        }
        if (mUser == null) {
            return;
        }
    }

    @Override
    public void onRefresh() {
        // Both requests call onLoad when they finish, so the spinner stops as soon as the first
        // one completes.
        if (NetworkUtils.isConnected(getActivity())) {
            getReports();
            getUserCount();
        } else {
            onLoad();
            // Offline, the refresh is ended at once and a toast is shown.
            toast("联网失败，请检查网络");
        }
    }

    /**
     * Pull-to-load is disabled in onUserVisibleHint, so this callback has nothing to load.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Ends both the refresh and the load-more indicators. It is shared by the offline path and by
     * every request's completion.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * The adapter has zero rows, so the list shows only its header.
     */
    private class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return null;
        }
    }
}
