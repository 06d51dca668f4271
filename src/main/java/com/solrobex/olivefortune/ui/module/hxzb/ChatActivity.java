/*
 * Shows a live room's chat thread and lets the user post into it. start passes a LiveEx through
 * the intent, onCreate reads it back and wires the list to ChatAdapter, and onResume polls
 * getMessages every refreshInterval seconds until onPause cancels the timer. Each fetch runs on a
 * new thread and delivers on the main thread. Its message list goes through mergeMessages, which
 * flattens questions, their replies and time headers into one row list for the adapter. Sending
 * posts the typed text and reloads the list when the server accepts it.
 */
package com.solrobex.olivefortune.ui.module.hxzb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.HDService;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.logger.L;
import com.solrobex.olivefortune.model.LiveEx;
import com.solrobex.olivefortune.model.LiveMessage;
import com.solrobex.olivefortune.model.LiveResultData;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.ui.module.xlistview.XListView;
import com.solrobex.olivefortune.ui.widget.BaseAdapter;
import com.solrobex.olivefortune.ui.widget.ViewHolder;
import com.solrobex.olivefortune.utils.NetworkUtils;
import com.solrobex.olivefortune.utils.TimeUtils;
import com.solrobex.olivefortune.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final int ERROR = 2;
    public static final String EXTRA_LIVE_EX = "liveEx";

    /** 消息间隔时间 5分钟 */
    private static final int MESSAGE_TIME = 5 * 60 * 1000;

    private static final int SENDING = 1;
    private static final int SUCCESS = 0;

    private ChatAdapter mAdapter;

    @Bind(R.id.list)
    XListView mList;
    @Bind(R.id.edit_content)
    EditText mEditMessage;

    private HDService mHDService;
    private LiveEx mLiveEx;
    private Subscription mSubscriptionInterval;
    private volatile Subscription mSubscriptionMessages;   // set from the timer's thread too

    /**
     * -1 makes sendMessage create a new post. Any other value is sent to reply as the id being
     * answered.
     */
    private int mContentId = -1;

    /**
     * The LiveEx must not be null. onCreate reads it from the same extra, and the polling and
     * sending code use its fields without a null check.
     */
    public static void start(Activity context, LiveEx liveEx) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_LIVE_EX, liveEx);
        context.startActivity(intent);
        // 动画下入
        context.overridePendingTransition(R.anim.activity_up_open, 0);
    }

    @Override
    public void finish() {
        super.finish();

        // 动画上出
        overridePendingTransition(0, R.anim.activity_down_close);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzxb_chat);

        // 实例化服务
        mHDService = createService(HDService.class);

        // This must be set before onResume runs, because onResume reads refreshInterval from it.
        mLiveEx = getIntent().getParcelableExtra(EXTRA_LIVE_EX);

        // 实例化聊天框Adapter
        mAdapter = new ChatAdapter(getApplicationContext());
        mList.setAdapter(mAdapter);
        mList.setPullLoadEnable(false);
        mList.setXListViewListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Polling stops while the screen is hidden, with a poll still under way. onResume builds a
        // new subscription every time, so without this an old timer would keep fetching alongside
        // the new one.
        if (mSubscriptionInterval != null && !mSubscriptionInterval.isUnsubscribed()) {
            mSubscriptionInterval.unsubscribe();
        }
        if (mSubscriptionMessages != null) {
            mSubscriptionMessages.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With an initial delay of 0, the first fetch happens as soon as the screen resumes, then
        // repeats every refreshInterval seconds. getMessages sets its own schedulers, so only the
        // request is issued from this timer thread, and the results still arrive on the main
        // thread.
        mSubscriptionInterval = Observable.interval(0, mLiveEx.refreshInterval, TimeUnit.SECONDS, Schedulers.newThread())
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        getMessages();
                    }
                }).subscribe();
    }

    @OnClick(R.id.btn_submit)
    void sendMessage(final ImageButton btn) {
        String content = mEditMessage.getText().toString();

        if (TextUtils.isEmpty(content)) {
            toast("请输入内容");
            return;
        }

        final int type = 3;
        final Observable<ResultData> observable;
        final int themeId = mLiveEx.themeId;
        final int roomId = mLiveEx.roomId;
        // mContentId chooses between a fresh post and a reply. Both calls carry the same type,
        // room and theme ids taken from mLiveEx.
        if (mContentId == -1) {
            observable = mHDService.send(type, roomId, themeId, content);
        } else {
            observable = mHDService.reply(type, roomId, themeId, mContentId, content);
        }

        // 统计 发送
        onEvent("event_hxzb_chat_send");

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(getApplicationContext()) {
                    @Override
                    public void onNext(ResultData resultData) {
                        // Status 0 means the post was accepted, so the list is reloaded to show
                        // it. Any other status displays the server's own message text.
                        if (resultData.status == 0) {
                            getMessages();
                        } else {
                            toast(resultData.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        btn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        L.e("error:%s", e);
                    }
                });

        // The input is cleared as soon as the request is issued, before any response arrives.
        mEditMessage.setText("");
    }

    private void getMessages() {
        /**
         * 获取互动
         */
        final int type = 2;
        final int themeId = mLiveEx.themeId;
        final int roomId = mLiveEx.roomId;
        // Every poll, pull-to-refresh or successful send replaces the whole adapter content with
        // the merged result. stopRefresh is called on both success and error so the refresh header
        // always closes. A poll still under way is dropped for the new one.
        if (mSubscriptionMessages != null) {
            mSubscriptionMessages.unsubscribe();
        }
        mSubscriptionMessages = mHDService.list(type, roomId, themeId, 0, 0)
                .subscribeOn(Schedulers.newThread())
                // 线程调整
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅之
                .subscribe(new SimpleSubscriber<LiveResultData>(getApplicationContext()) {
                    @Override
                    public void onNext(LiveResultData clientLiveResultData) {
                        List<LiveMessage> messages = mergeMessages(clientLiveResultData.hdList);
                        mAdapter.setItems(messages);
                        mAdapter.notifyDataSetChanged();

                        // 停止刷新状态
                        mList.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        L.e("error:%s", e);

                        // 停止刷新状态
                        mList.stopRefresh();
                        toast("网络错误，请检查网络！");
                    }
                });
    }

    /**
     * 合并问题和回复的信息
     */
    private List<LiveMessage> mergeMessages(List<LiveMessage> messages) {
        // The given list is sorted in place using LiveMessage's natural ordering. An empty or null
        // input yields an empty row list.
        List<LiveMessage> list = new ArrayList<>();
        if (messages != null) {
            // time holds the timestamp of the last header and starts at 0, so the first message
            // gets a header. Example: questions at 10:00, 10:03 and 10:06 get headers before 10:00
            // and 10:06 only. 10:03 is three minutes after the 10:00 header, while 10:06 is six.
            long time = 0;
            Collections.sort(messages);
            for (LiveMessage message : messages) {
                // A message without a time, like a reply without time1, gets no header.
                long t = message.time != null ? message.time.getTime() : time;

                /** 时间间隔5分钟 */
                if (((t - time) > MESSAGE_TIME)) {
                    LiveMessage header = new LiveMessage(ChatAdapter.VIEW_TYPE_TIME);
                    header.time = message.time;
                    list.add(header);
                    time = t;
                }

                /** 问题 */
                list.add(newMessage(ChatAdapter.VIEW_TYPE_MESSAGE, message));

                /** 回复 */
                if (message.rplyList != null) {
                    for (LiveMessage reply : message.rplyList) {
                        // Replies take their timestamp from time1. A reply without time1 is still
                        // added, but it never produces a header and leaves time unchanged. A reply
                        // older than the last header gives a negative gap, so it gets no header
                        // either.
                        if (reply.time1 != null) {
                            t = reply.time1.getTime();

                            /** 时间间隔5分钟 */
                            if (((t - time) > MESSAGE_TIME)) {
                                LiveMessage header = new LiveMessage(ChatAdapter.VIEW_TYPE_TIME);
                                header.time = reply.time1;
                                list.add(header);
                                time = t;
                            }
                        }

                        list.add(newMessage(ChatAdapter.VIEW_TYPE_REPLY, reply));
                    }
                }
            }
        }

        return list;
    }

    /**
     * Copies the display fields into a new LiveMessage of the given row type. An empty alias is
     * replaced by the anonymous label, and HTML tags are stripped from content through
     * Utils.removeHtmlTag. Question rows keep time and reply rows take time1. Any other type is
     * left without a time.
     */
    public LiveMessage newMessage(int messageType, LiveMessage message) {
        LiveMessage row = new LiveMessage(messageType);
        row.alias = TextUtils.isEmpty(message.alias) ? "匿名" : message.alias;
        row.content = Utils.removeHtmlTag(message.content);
        row.userType = message.userType;
        row.userId = message.userId;
        row.ssoId = message.ssoId;
        row.id = message.id;
        if (messageType == ChatAdapter.VIEW_TYPE_MESSAGE)
            row.time = message.time;
        else if (messageType == ChatAdapter.VIEW_TYPE_REPLY)
            row.time = message.time1;
        return row;
    }

    @Override
    public void onRefresh() {
        // This handles pull-to-refresh. When offline the spinner is stopped here, because
        // getMessages, which would otherwise stop it, is not called.
        if (NetworkUtils.isConnected(this)) {
            getMessages();
        } else {
            mList.stopRefresh();
            toast("联网失败，请检查网络！");
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Renders three row kinds chosen by each item's messageType. getView is overridden completely,
     * so convert is left empty.
     */
    private class ChatAdapter extends BaseAdapter<LiveMessage> {

        /** 老师上传的头像 */
        public static final String URL_AVATAR_TEACHER = "http://live.chat.example/hxzb/chat/images/ls.png";
        /** 用户默认的头像 */
        public static final String URL_AVATAR_USER = "http://pic.avatar.example/head/%s.jpg";

        public static final int VIEW_TYPE_MESSAGE = 0;
        public static final int VIEW_TYPE_REPLY = 1;
        public static final int VIEW_TYPE_TIME = 2;

        public ChatAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(ViewHolder holder, int position, LiveMessage item) {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LiveMessage message = getItem(position);

            String imageUrl;
            // userType 2 gets the fixed teacher avatar. Everyone else gets the user avatar
            // template, with ssoId written into its %s placeholder.
            if (message.userType == 2) {
                imageUrl = URL_AVATAR_TEACHER;
            } else {
                imageUrl = String.format(URL_AVATAR_USER, message.ssoId);
            }

            switch (message.messageType) {
                case VIEW_TYPE_MESSAGE:
                    // Question rows use the right-side layout and reply rows the left. Apart from
                    // that, the two branches build the row the same way.
                    holder = ViewHolder.get(getContext(), convertView, parent, R.layout.layout_chat_item_right, position);
                    holder.setText(R.id.txt_content, message.content);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        App.getPicasso(ChatActivity.this.getApplicationContext())
                                .load(imageUrl)
                                .fit()
                                .into((ImageView) holder.findViewById(R.id.image_avatar));
                    }
                    break;

                case VIEW_TYPE_REPLY:
                    holder = ViewHolder.get(getContext(), convertView, parent, R.layout.layout_chat_item_left, position);
                    holder.setText(R.id.txt_content, message.content);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        App.getPicasso(getContext())
                                .load(imageUrl)
                                .fit()
                                .into((ImageView) holder.findViewById(R.id.image_avatar));
                    }
                    break;

                case VIEW_TYPE_TIME:
                    holder = ViewHolder.get(getContext(), convertView, parent, R.layout.layout_chat_item_time, position);
                    // The header shows time relative to now through TimeUtils.getTimeAgo. It is
                    // computed when the row is drawn, so the same header can read differently
                    // after a redraw.
                    holder.setText(R.id.txt_time, TimeUtils.getTimeAgo(message.time));
                    break;
            }

            return holder.getConvertView();
        }

        @Override
        public int getViewTypeCount() {
            // This must stay equal to the number of VIEW_TYPE constants. getItemViewType returns
            // messageType directly, and ListView requires every type to lie between 0 and this
            // count minus 1.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).messageType;
        }
    }
}
