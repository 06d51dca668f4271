/*
 * Stand-in for the Umeng auto-update SDK, which can't be had here: the callback that receives the
 * result of an update check.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
