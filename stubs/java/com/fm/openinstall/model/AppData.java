// Stand-in for the OpenInstall deep-link SDK (com.fm.openinstall), which no registry here serves:
// what a wake-up carries: the link's parameters as a JSON object text.
package com.fm.openinstall.model;

public class AppData {
    private final String data;

    public AppData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppData{data=" + data + "}";
    }
}
