// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which no registry here serves:
// the settings of a chat session (the app key).
package com.sobot.chat.api.model;

public class Information {
    private String appkey;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
