/*
 * Holder for upload parameters, all strings: host, access id, policy, signature, expiry, url,
 * directory and file name.
 */
package com.telvolia.youcaoping.mode.data.editting;

public class EditVideoParams {

    public String host;
    public String accessid;
    //PostObject
    public String policy;
    public String signature;
    //1504622380
    public String expire;
    //photo/2017030602900016173.png
    public String url;
    //photo/
    public String dir;
    //(filename)
    public String file_name;
}
