// Stand-in for the OpenInstall deep-link SDK (com.fm.openinstall), which no registry here serves:
// receives the data of the link that woke the app.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
