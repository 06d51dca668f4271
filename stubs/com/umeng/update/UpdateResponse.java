/*
 * Stand-in for the Umeng auto-update SDK, which can't be had here: the result of an update check.
 */
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String target_size;
}
