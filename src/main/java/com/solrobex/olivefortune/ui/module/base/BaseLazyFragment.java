/*
 * Turns fragment lifecycle events and pager visibility hints into a single
 * onUserVisibleHint(isFirst, isVisible) callback for subclasses. The first-visible call waits
 * until both onActivityCreated and the first setUserVisibleHint(true) have run, in either order.
 * Later resumes, pauses and hint changes report non-first visible or invisible.
 */
package com.solrobex.olivefortune.ui.module.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * The first onResume is skipped because first visibility is reported through prepare instead.
     */
    private boolean mFirstResume = true;
    private boolean mFirstVisible = true;
    private boolean mFirstInvisible = true;
    private boolean mPrepared;

    public void onEvent(String eventName) {
        MobclickAgent.onEvent(getActivity(), eventName);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepare();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFirstResume) {
            mFirstResume = false;
        } else {
            if (getUserVisibleHint()) {
                onUserVisibleHint(false, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onUserVisibleHint(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mFirstVisible) {
                mFirstVisible = false;
                prepare();
            } else {
                onUserVisibleHint(false, true);
            }
        } else {
            if (mFirstInvisible) {
                mFirstInvisible = false;
                onUserVisibleHint(true, false);
            } else {
                onUserVisibleHint(false, false);
            }
        }
    }

    // 视图创建完成且首次可见时才回调首次可见
    private void prepare() {
        // prepare is called once for each of its two conditions. The first call only records
        // readiness and the second reports first-visible, so a fragment that never gets a true
        // hint never receives it.
        if (mPrepared) {
            onUserVisibleHint(true, true);
        } else {
            mPrepared = true;
        }
    }

    /**
     * @param isFirst   是否首次可见或首次不可见
     * @param isVisible 当前是否可见
     */
    protected abstract void onUserVisibleHint(boolean isFirst, boolean isVisible);
}
