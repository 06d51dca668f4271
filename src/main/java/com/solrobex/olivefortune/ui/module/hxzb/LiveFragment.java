/*
 * Shows one tab of a live room's message feed and lets the user post or reply. The first time the
 * tab becomes visible, a timer on a new thread calls getMessages every refreshInterval seconds.
 * Each poll fetches the whole list, flattens messages and their replies into typed rows with
 * mergeMessages, and replaces MessageAdapter's contents. A reply button stores the target id in
 * mContentId; sendMessage reads it to choose between reply and send, then resets it. onDestroyView
 * stops the timer, the send and the poll subscriptions.
 */
package com.solrobex.olivefortune.ui.module.hxzb;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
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
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.base.BaseLazyFragment;
import com.solrobex.olivefortune.ui.module.xlistview.XListView;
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
import rx.schedulers.Schedulers;

public class LiveFragment extends BaseLazyFragment implements XListView.IXListViewListener {
	
	/**
	 * Keys under which create stores the tab position and the LiveEx; onCreateView reads them
	 * back.
	 */
	private static final String ARGS_POSITION = "position";
	private static final String ARGS_LIVE_EX = "liveEx";

	/**
	 * Id of the message being replied to, or -1 for a new post; sendMessage picks reply or send
	 * from it.
	 */
	private int mContentId = -1;
	/**
	 * Adapter row of the reply target, or -1 when there is none. It is set and cleared together
	 * with mContentId.
	 */
	private int mCurrentPosition = -1;
	/**
	 * Tab index taken from the arguments. Position 0 shows the teacher button, hides reply buttons
	 * and polls with state 1; every other position polls with state 5.
	 */
	private int mPosition;

	@Bind(R.id.list) XListView mList;
	@Bind(R.id.layout_box) RelativeLayout mLayoutSender;
	@Bind(R.id.btn_teacher) RelativeLayout mLayoutTeacher;
	@Bind(R.id.edit_content) EditText mEditMessage;

	private LiveEx mLiveEx;
	private MessageAdapter mAdapter;
	private HDService mHDService;
	private Subscription mSubscriptionInterval;
	private Subscription mSubscriptionSend;
	private volatile Subscription mSubscriptionMessages;   // set from the timer's thread too
	private InputMethodManager mInputManager;

	/**
	 * Passing position and liveEx through the arguments Bundle lets Android restore them when it
	 * recreates the fragment.
	 */
	public static LiveFragment create(int position, LiveEx liveEx) {
		Bundle args = new Bundle();
		args.putInt(ARGS_POSITION, position);
		args.putParcelable(ARGS_LIVE_EX, liveEx);

		LiveFragment f = new LiveFragment();
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHDService = App.createService(getContext(), HDService.class);
		mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	@Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live, container, false);

		ButterKnife.bind(this, view);
		// The arguments are read only once the view exists, so onViewCreated and the polling timer
		// must run after this point.
		mPosition = getArguments().getInt(ARGS_POSITION);
		mLiveEx = getArguments().getParcelable(ARGS_LIVE_EX);

		// The tag carries the position: position 1, for example, gives "LiveFragment_1".
		view.setTag("LiveFragment_" + mPosition);
		return view;
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Position 0 shows only the teacher button and position 1 only the input box. Any other
		// position keeps the visibility set in the layout.
		if (mPosition == 0) {
			mLayoutTeacher.setVisibility(View.VISIBLE);
			mLayoutSender.setVisibility(View.GONE);
		} else if (mPosition == 1) {
			mLayoutTeacher.setVisibility(View.GONE);
			mLayoutSender.setVisibility(View.VISIBLE);
		}

		// Tapping a row cancels a pending reply. The hint and text return to the plain post state
		// and both ids go back to -1, so the next send is a new message.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mEditMessage.setHint("和网友互动");
				mEditMessage.setText("");
				
				/* 重置状态 */
				mCurrentPosition = -1;
				mContentId = -1;
				
				toggleSoftInput(false);
			}
		});
		
		// The adapter is built here but attached only on the first visible call in
		// onUserVisibleHint.
		mAdapter = new MessageAdapter(getContext(), mPosition);
		mAdapter.setOnReplyButtonClickListener(new MessageAdapter.OnReplyButtonClickListener() {
			// position is the flattened row index, so getItem returns the copy made by newMessage.
			// Its id is the id of the original message or reply, so replying to a reply row
			// targets that reply.
			@Override public void onReplyButtonClick(int position) {
				mEditMessage.setHint(String.format("回复%s:", mAdapter.getItem(position).alias));
				mEditMessage.setText("");
				mEditMessage.requestFocus();
				mContentId = mAdapter.getItem(position).id;
				mCurrentPosition = position;
				
				toggleSoftInput(true);
			}
		});
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		
		// Stops the polling timer and any send or poll still under way with the view. Otherwise
		// their answers would reach unbound views and a detached adapter.
		if (mSubscriptionInterval != null && !mSubscriptionInterval.isUnsubscribed()) {
			mSubscriptionInterval.unsubscribe();
		}
		if (mSubscriptionSend != null && !mSubscriptionSend.isUnsubscribed()) {
			mSubscriptionSend.unsubscribe();
		}
		if (mSubscriptionMessages != null && !mSubscriptionMessages.isUnsubscribed()) {
			mSubscriptionMessages.unsubscribe();
		}
	}
	
	@Override protected void onUserVisibleHint(boolean isFirst, boolean isVisibleToUser) {
		// Only the first visible call attaches the adapter and starts polling. interval with an
		// initial delay of 0 ticks at once and then every refreshInterval seconds; a value of 5
		// gives ticks at 0, 5 and 10 s. The ticks arrive on a new thread, so getMessages
		// subscribes from there.
		if (isFirst && isVisibleToUser) {
			mList.setAdapter(mAdapter);
			mSubscriptionInterval = Observable.interval(0, mLiveEx.refreshInterval, TimeUnit.SECONDS, Schedulers.newThread())
					.subscribe(new SimpleSubscriber<Long>() {
						@Override public void onNext(Long tick) {
							getMessages();
						}
					});

			// Pull-to-refresh calls onRefresh. Load-more is off because each poll already returns
			// the full list.
			mList.setPullRefreshEnable(true);
			mList.setPullLoadEnable(false);
			mList.setXListViewListener(this);
		}
		
		/* 隐藏键盘 */
		toggleSoftInput(false);
	}
	
	/**
	 * Does nothing unless mInputManager exists and isActive reports true.
	 */
	private void toggleSoftInput(boolean show) {
		if (mInputManager != null && mInputManager.isActive()) {
			if (show) {
				mInputManager.showSoftInput(mEditMessage, InputMethodManager.SHOW_FORCED);
			} else {
				mInputManager.hideSoftInputFromWindow(mEditMessage.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Without a logged-in user this shows a toast and stops. Otherwise it opens ChatActivity for
	 * this room's LiveEx.
	 */
	@OnClick(R.id.btn_teacher) void teacherMessage() {
		User user = User.initLoginUser(getActivity());
		if (user == null) {
			toast("请先登录");
			return;
		}
		
		ChatActivity.start(getActivity(), mLiveEx);
	}
	
	/**
	 * Empty text only shows a toast. Otherwise it posts with state 2 and the room and theme ids: a
	 * new message when mContentId is -1, or a reply to mContentId.
	 */
	@OnClick(R.id.btn_submit) void sendMessage(final ImageButton btn) {
		String content = mEditMessage.getText().toString();
		if (TextUtils.isEmpty(content)) {
			toast("请输入内容");
			return;
		}
		
		Observable<ResultData> observable;
		int state = 2;
		int themeId = mLiveEx.themeId;
		int roomId = mLiveEx.roomId;
		if (mContentId == -1) {
			observable = mHDService.send(state, roomId, themeId, content);
		} else {
			observable = mHDService.reply(state, roomId, themeId, mContentId, content);
		}
		
		onEvent("event_hxzb_people_send");
		// The request runs on a new thread and its results arrive on the main thread, because the
		// callbacks touch the button and start a poll.
		mSubscriptionSend = observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleSubscriber<ResultData>(getContext()) {
					@Override public void onNext(ResultData resultData) {
						// Status 0 counts as success and starts an immediate poll, so the post
						// appears without waiting for the next tick. Any other status shows the
						// server's message.
						if (resultData.status == 0) {
							getMessages();
						} else {
							toast(resultData.message);
						}
					}

					// onError passes on to onCompleted, so the button is re-enabled after a
					// failure as well as after success.
					@Override public void onError(Throwable e) {
						super.onError(e);
						onCompleted();
					}
					
					@Override public void onCompleted() {
						btn.setEnabled(true);
					}
				});
		
		/* 隐藏键盘 */
		toggleSoftInput(false);
		
		/* 重置状态 */
		mEditMessage.setText("");
		// The input is cleared and mContentId reset right after subscribing. The text was already
		// read into content, so this does not change the request under way.
		mEditMessage.setHint("和网友互动");
		mCurrentPosition = -1;
		mContentId = -1;
	}
	
	private void getMessages() {
		int state = mPosition == 0 ? 1 : 5;
		int themeId = mLiveEx.themeId;
		int roomId = mLiveEx.roomId;
		// The paging arguments are always 0, 0. Each poll replaces the whole list instead of
		// appending, so a poll still under way is dropped for the new one; onDestroyView then has
		// only the latest to stop.
		if (mSubscriptionMessages != null) {
			mSubscriptionMessages.unsubscribe();
		}
		// Results arrive on the main thread, where the adapter and list can be touched.
		mSubscriptionMessages = mHDService.list(state, roomId, themeId, 0, 0).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleSubscriber<LiveResultData>(getContext()) {
					@Override public void onNext(LiveResultData liveResultData) {
						List<LiveMessage> list = mergeMessages(liveResultData.hdList);
						mAdapter.setItems(list);
						mAdapter.notifyDataSetChanged();
					}

					// Errors are only logged. stopRefresh still runs, so a pull-to-refresh spinner
					// does not stay up.
					@Override public void onError(Throwable e) {
						onCompleted();
						L.e("error:%s", e);
					}

					@Override public void onCompleted() {
						mList.stopRefresh();
					}
				});
	}
	
	/**
	 * 将消息及其回复展开为列表项
	 */
	private List<LiveMessage> mergeMessages(List<LiveMessage> list) {
		// Sorts the input in place using LiveMessage's own ordering, then adds one MESSAGE row per
		// message. A message with n replies, n at least 1, is followed by a header, n content rows
		// and a footer, so 2 replies give 1+1+2+1 = 5 rows. An empty reply list adds nothing, and
		// null input gives an empty list.
		List<LiveMessage> items = new ArrayList<>();

		if (list != null) {
			Collections.sort(list);

			for (LiveMessage message : list) {
				items.add(newMessage(MessageAdapter.VIEW_TYPE_MESSAGE, message));

				if (message.rplyList != null) {
					// len is the last index, so i == len marks the final reply: it loses its
					// divider and is followed by the footer. With one reply, i and len are both 0,
					// so header, content and footer all come from a single pass.
					int len = message.rplyList.size() - 1;

					for (int i = 0; i <= len; i++) {
						if (i == 0) {
							items.add(new LiveMessage(MessageAdapter.VIEW_TYPE_REPLY_HEADER));
						}
						
						/* 回复内容 */
						LiveMessage msg = newMessage(MessageAdapter.VIEW_TYPE_REPLY_CONTENT, message.rplyList.get(i));
						if (i == len) {
							msg.divider = false;
						}
						items.add(msg);

						if (i == len) {
							items.add(new LiveMessage(MessageAdapter.VIEW_TYPE_REPLY_FOOTER));
						}
					}
				}
			}
		}

		return items;
	}
	
	/**
	 * Copies the fields a row needs into a new object of the given type and leaves the source
	 * untouched. An empty alias becomes "匿名", and Utils.removeHtmlTag is applied to the content.
	 * divider is not copied, so it keeps the value the LiveMessage(int) constructor gives it.
	 */
	public LiveMessage newMessage(int messageType, LiveMessage message) {
		LiveMessage msg = new LiveMessage(messageType);
		msg.alias = TextUtils.isEmpty(message.alias) ? "匿名" : message.alias;
		msg.content = Utils.removeHtmlTag(message.content);
		msg.userType = message.userType;
		msg.userId = message.userId;
		msg.time = message.time;
		msg.ssoId = message.ssoId;
		msg.id = message.id;
		return msg;
	}

	/**
	 * With no connection, this ends the refresh at once and shows a toast instead of polling.
	 */
	@Override public void onRefresh() {
		if (NetworkUtils.isConnected(getActivity())) {
			getMessages();
		} else {
			mList.stopRefresh();
			toast("联网失败，请检查网络！");
		}
	}

	@Override public void onLoadMore() {
		/* 直播消息不需要ＬｏａｄＭｏｒｅ */
	}

	/**
	 * One holder type serves all four row layouts. Fields whose ids a layout lacks stay null.
	 */
	static class ViewHolder {
		@Nullable @Bind(R.id.txt_author) TextView txtAuthor;
		@Nullable @Bind(R.id.txt_content) TextView txtContent;
		@Nullable @Bind(R.id.txt_time) TextView txtTime;
		@Nullable @Bind(R.id.image_avatar) ImageView imageAvatar;
		@Nullable @Bind(R.id.btn_reply) TextView btnReply;
		@Nullable @Bind(R.id.divider) View divider;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	/**
	 * Each row's messageType is both its view type and the tag key its holder is stored under, so
	 * a recycled view is matched with the right holder.
	 */
	private static class MessageAdapter extends BaseAdapter {

		public static final String URL_AVATAR_TEACHER = "http://live.chat-host.example/hxzb/chat/images/ls.png";
		public static final String URL_AVATAR_DEFAULT = "http://pic.avatar-host.example/head/def.jpg";
		/**
		 * The %s is filled with the message's ssoId; userType 2 uses the teacher image instead.
		 */
		public static final String URL_AVATAR_USER = "http://pic.avatar-host.example/head/%s.jpg";

		/**
		 * These values must stay within 0 to 3, because getViewTypeCount returns 4 and ListView
		 * requires view types below that count.
		 */
		public static final int VIEW_TYPE_MESSAGE = 0;
		public static final int VIEW_TYPE_REPLY_HEADER = 1;
		public static final int VIEW_TYPE_REPLY_CONTENT = 2;
		public static final int VIEW_TYPE_REPLY_FOOTER = 3;

		private final Context mContext;
		private final LayoutInflater mInflater;
		private final List<LiveMessage> mItems;
		/**
		 * Tab position; 0 hides every reply button.
		 */
		private final int mPosition;

		private OnReplyButtonClickListener onReplyButtonClickListener;

		public interface OnReplyButtonClickListener {
			void onReplyButtonClick(int position);
		}

		public MessageAdapter(Context context, int position) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			mItems = new ArrayList<>();
			mPosition = position;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public LiveMessage getItem(int position) {
			return mItems.get(position);
		}
		
		/**
		 * Copies the items into the adapter's own list. The caller must then call
		 * notifyDataSetChanged, as getMessages does.
		 */
		public void setItems(List<LiveMessage> items) {
			mItems.clear();
			mItems.addAll(items);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * ListView only hands back a convertView of the same view type, so the tag stored under
		 * that type's layout id holds the matching holder.
		 */
		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			final LiveMessage message = getItem(position);
			ViewHolder holder = null;
			
			switch (message.messageType) {
				case VIEW_TYPE_MESSAGE:
					if (convertView == null) {
						convertView = mInflater.inflate(R.layout.adapter_hxzb_live_message, parent, false);
						holder = new ViewHolder(convertView);
						convertView.setTag(R.layout.adapter_hxzb_live_message, holder);
					} else {
						holder = (ViewHolder) convertView.getTag(R.layout.adapter_hxzb_live_message);
					}
					break;

				case VIEW_TYPE_REPLY_HEADER:
					if (convertView == null) {
						convertView = mInflater.inflate(R.layout.layout_chat_reply_header, parent, false);
						holder = new ViewHolder(convertView); 
						convertView.setTag(R.layout.layout_chat_reply_header, holder);
					} else {
						holder = (ViewHolder) convertView.getTag(R.layout.layout_chat_reply_header);
					}
					break;

				case VIEW_TYPE_REPLY_CONTENT:
					if (convertView == null) {
						convertView = mInflater.inflate(R.layout.layout_chat_reply_content, parent, false);
						holder = new ViewHolder(convertView); 
						convertView.setTag(R.layout.layout_chat_reply_content, holder);
					} else {
						holder = (ViewHolder) convertView.getTag(R.layout.layout_chat_reply_content);
					}
					break;

				case VIEW_TYPE_REPLY_FOOTER:
					if (convertView == null) {
						convertView = mInflater.inflate(R.layout.layout_chat_reply_footer, parent, false);
						holder = new ViewHolder(convertView); 
						convertView.setTag(R.layout.layout_chat_reply_footer, holder);
					} else {
						holder = (ViewHolder) convertView.getTag(R.layout.layout_chat_reply_footer);
					}
					break;
			}
			
			if (holder != null) {
				// Header and footer rows are only inflated; only message and reply-content rows
				// get their fields filled.
				if (message.messageType != VIEW_TYPE_REPLY_HEADER && message.messageType != VIEW_TYPE_REPLY_FOOTER) {
					if (holder.txtAuthor != null) {
						holder.txtAuthor.setText(message.alias);
					}
					
					if (holder.txtContent != null) {
						holder.txtContent.setText(Html.fromHtml(message.content));
					}
					
					if (holder.txtTime != null) {
						holder.txtTime.setText(TimeUtils.getTimeAgo(message.time));
					}
					
					if (holder.btnReply != null) {
						holder.btnReply.setVisibility(mPosition == 0 ? View.GONE : View.VISIBLE);
						// A new listener is set on every bind, so the captured position matches
						// the row this recycled view now shows.
						holder.btnReply.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
								onReplyClick(position);
							}
						});
					}
					
					if (holder.divider != null) {
						// mergeMessages clears divider on the last reply of each group, which
						// hides the line there.
						holder.divider.setVisibility(message.divider ? View.VISIBLE : View.GONE);
					}
					
					if (holder.imageAvatar != null) {
						String avatarUrl;
						// userType 2 gets the fixed teacher image; any other type gets the
						// ssoId-based URL, so ssoId 42 puts 42 in place of %s.
						if (message.userType == 2) {
							avatarUrl = URL_AVATAR_TEACHER;
						} else {
							avatarUrl = String.format(URL_AVATAR_USER, message.ssoId);
						}
						
						App.getPicasso(mContext).load(avatarUrl).fit().into(holder.imageAvatar);
					}
				}
			}
			
			return convertView;
		}

		private void onReplyClick(int position) {
			if (onReplyButtonClickListener != null) {
				onReplyButtonClickListener.onReplyButtonClick(position);
			}
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of VIEW_TYPE constants.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).messageType;
		}

		public void setOnReplyButtonClickListener(OnReplyButtonClickListener onReplyButtonClickListener) {
			this.onReplyButtonClickListener = onReplyButtonClickListener;
		}
	}
}
