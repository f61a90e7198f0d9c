// Stand-in for the Aliyun short-video SDK (com.aliyun.jasonparse), which no registry here serves:
// the JSON helper the app hands to its MediaStorage (no member of it is called in src).
package com.aliyun.jasonparse;

public class JSONSupportImpl {
}
