/*
 * Upload check result with url defaulting to empty and both pass flags defaulting to true, so a
 * fresh instance reads as passed.
 */
package com.telvolia.youcaoping.mode.data.shop;

import java.util.ArrayList;

public class UploadFileState {
    public String url = "";
    public boolean title_pass = true;
    public boolean content_pass = true;
    public ArrayList<String> words;
    public String comment_id;
    public String id;
    public int errorImgIndex;

    public UploadFileState() {
    }

    public UploadFileState(int errorImgIndex) {
        this.errorImgIndex = errorImgIndex;
    }
}
