/*
 * Shows a two-page live pager, switched by two nav buttons and filled from one call to
 * HDService.init. onCreate builds the service and picks up any stored session cookie, and the
 * visibility hook starts the load or shows the refresh view when offline. The load saves the
 * returned sid as a cookie on a background thread, then builds the pager on the main thread from
 * the returned LiveEx. Pager selections restyle the nav buttons, and the load subscription is
 * cancelled when the view is destroyed.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.HDService;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.model.LiveEx;
import com.solrobex.olivefortune.model.LiveResultData;
import com.solrobex.olivefortune.ui.module.base.BaseLazyFragment;
import com.solrobex.olivefortune.ui.module.hxzb.LiveFragment;
import com.solrobex.olivefortune.ui.widget.NetworkRefresh;
import com.solrobex.olivefortune.utils.NetworkUtils;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HDFragment extends BaseLazyFragment {

	private static final String COOKIE_NAME = "csid";

	@Bind(R.id.pager)         ViewPager     mPager;
	@Bind(R.id.networkrefresh) NetworkRefresh networkrefresh;
	@Bind({ R.id.btn_hd1, R.id.btn_hd2 })    List<Button> mNavs;
	@BindColor(R.color.white)         int colorNormal;
	@BindColor(R.color.colorPrimary) int colorSelected;

	private PagerAdapter mAdapter;
	private HDService mHDService;

	private String sid;
	private Subscription mSubscription;

	public static HDFragment create() {
		return new HDFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHDService = App.createService(getContext(), HDService.class);

		List<HttpCookie> cookies = App.getCookieStore(getContext()).getCookies();

		for(HttpCookie httpCookie : cookies) {

			// Only a cookie with this name and a non-empty value counts; if several match, the
			// last one in the store's list wins.
			if(httpCookie.getName().equals(COOKIE_NAME) && !TextUtils.isEmpty(httpCookie.getValue())) {
				sid = httpCookie.getValue();
			}

		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_hd, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// A load still under way would otherwise build the pager on unbound views.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	@Override
	protected void onUserVisibleHint(boolean isFirst, boolean isVisibleToUser) {

		// Loading starts only when both flags are true; other calls do nothing here.
		if(isFirst && isVisibleToUser) {

			if(NetworkUtils.isConnected(getActivity())) {
				initLive(null);
			} else {
				networkrefresh.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Runs in two passes: with null it starts the request, and the subscriber calls it again with
	 * the returned LiveEx to build the adapter. The page count comes from mNavs.size(), so this
	 * needs the views bound.
	 */
	private void initLive(LiveEx liveEx) {

		if(liveEx != null) {
			mAdapter = new LivePagerAdapter(getChildFragmentManager(), mNavs.size(), liveEx);
			mPager.setAdapter(mAdapter);
		} else {

			// This stored subscription is what onDestroyView cancels.
			mSubscription = mHDService.init()
					.subscribeOn(Schedulers.newThread())
					.doOnNext(new Action1<LiveResultData>() {
						@Override
						public void call(LiveResultData liveResultData) {
							// Runs on the request thread before the result is passed to the main
							// thread, so the cookie is stored before the pager is built.
							sid = liveResultData.sid;

							URI uri = URI.create("http://app.example/");

							HttpCookie cookie = new HttpCookie(COOKIE_NAME,sid);

							// Domain and path come from the same URI the cookie is filed under in
							// the store.
							cookie.setDomain(uri.getHost());
							cookie.setPath(uri.getPath());

							App.getCookieStore(getContext()).add(uri,cookie);

						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SimpleSubscriber<LiveResultData>(getContext()) {
						@Override
						public void onNext(LiveResultData liveResultData) {
							initLive(liveResultData.liveEx);
						}
					});

		}

	}

	@OnClick({R.id.btn_hd1, R.id.btn_hd2, R.id.btn_refresh})
	void navClick(Button button) {
		// The nav buttons only move the pager; pageSelected, run by the pager listener, then
		// restyles the buttons.
		switch (button.getId()) {
			case R.id.btn_hd1: {
				onEvent("event_hxzb_teacher");
				mPager.setCurrentItem(0);
				break;
			}
			case R.id.btn_hd2: {
				onEvent("event_hxzb_people");
				mPager.setCurrentItem(1);
				break;
			}
			case R.id.btn_refresh: {

				// The refresh view is hidden at once, before the new request returns.
				if(NetworkUtils.isConnected(getActivity())) {
					initLive(null);
					networkrefresh.setVisibility(View.GONE);
				} else {
					toast("网络错误，请检查网络！");
				}

				break;
			}
		}
	}

	@OnPageChange(R.id.pager)
	void pageSelected(int position) {
		// len is the last index, 1 for the two bound buttons. Every button gets a text color, but
		// only the first and last get a background. For position 1: button 0 gets colorNormal and
		// the left normal background, and button 1 gets colorSelected and the right selected
		// background.
		int len = mNavs.size() - 1;
		for (int i = 0; i <= len; i++) {
			Button btn = mNavs.get(i);
			if (i == position) {
				btn.setTextColor(colorSelected);
				if (i == 0) {
					btn.setBackgroundResource(R.drawable.bg_hd_nav_left_selected);
				} else if (i == len) {
					btn.setBackgroundResource(R.drawable.bg_hd_nav_right_selected);
				}
			} else {
				btn.setTextColor(colorNormal);
				if (i == 0) {
					btn.setBackgroundResource(R.drawable.bg_hd_nav_left_normal);
				} else if (i == len) {
					btn.setBackgroundResource(R.drawable.bg_hd_nav_right_normal);
				}
			}
		}
	}

	/**
	 * Holds one LiveFragment per nav button, all built from the same LiveEx and told apart by
	 * position. Each is created on first request and cached in fragments, and because destroyItem
	 * is empty, pages are not detached when scrolled off.
	 */
	private static class LivePagerAdapter extends FragmentPagerAdapter {

		private final Fragment[] fragments;
		private final LiveEx liveEx;

		public LivePagerAdapter(FragmentManager fm, int count,LiveEx liveEx) {
			super(fm);
			fragments = new Fragment[count];
			this.liveEx = liveEx;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = fragments[position];
			if (fragment == null) {
				switch (position) {
					case 0: {
						fragment = LiveFragment.create(position,liveEx);
						break;
					}
					case 1: {
						fragment = LiveFragment.create(position,liveEx);
						break;
					}
				}
				fragments[position] = fragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
	}

}
