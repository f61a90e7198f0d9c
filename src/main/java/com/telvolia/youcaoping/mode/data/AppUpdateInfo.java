/*
 * Plain holder for an app update: a version string, a download URL and a flag for whether the
 * update is forced.
 */
package com.telvolia.youcaoping.mode.data;

public class AppUpdateInfo {

    public String version;

    public String download_url;

    public boolean force_update;
}
