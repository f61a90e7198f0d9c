/*
 * Receives asynchronous dsbridge calls from a web page, parses the JSON message and dispatches its
 * action code to an overridable hook method; OPEN_PAGE requests go through a second lookup on
 * pageType in dispatchPage. Every hook here has an empty body, so a subclass supplies the real
 * behaviour. On each path the handler is completed once: with a failure JSON when msg is null or a
 * required field is missing or mistyped, otherwise with a success JSON, including for unknown
 * action codes.
 */
package com.dravolia.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * js 桥
 */
public class BridgeInterface {

    private static final String LOG_TAG = "BRIDGE_INTERFACE";


    /**
     * Expects msg whose toString is JSON, e.g. {"actionType":0,"options":{"pageType":1}}, which
     * resolves to OPEN_PAGE, then CART_PAGE, and calls openCart() before reporting success.
     */
    @JavascriptInterface
    public void bridgeCallAsync(Object msg, CompletionHandler<String> handler){
        if (msg == null) {
            handler.complete(failureResp("bridge call params is empty"));
            return;
        }
        Log.i(LOG_TAG,msg.toString());
        try {
            JSONObject object = new JSONObject(msg.toString());
            // getInt throws JSONException when actionType is missing or not numeric, which ends in
            // a failure response.
            BridgeActionType action = BridgeActionType.fromValue(object.getInt("actionType"));
            // options may be omitted; the empty object makes actions that need a field throw
            // JSONException instead of a NullPointerException.
            JSONObject options = object.has("options") ? object.getJSONObject("options") : new JSONObject();
            // Unknown action codes do nothing but still get a success response below.
            if (action == null) {
                // 未知的动作类型，忽略
            } else {
                switch (action) {
                    case OPEN_PAGE:
                        // 打开内部页面
                        BridgePageType pageType = BridgePageType.fromValue(options.getInt("pageType"));
                        // args is optional, so pages that need no parameters can omit it.
                        JSONObject args = options.has("args") ? options.getJSONObject("args") : new JSONObject();
                        // dispatchPage catches its own JSONException, so a missing args field
                        // still yields success here, but a missing pageType makes getInt throw and
                        // is reported as failure.
                        dispatchPage(pageType,args);
                        break;
                    // The URL key is required; a missing title becomes an empty string.
                    case OPEN_URL:
                        // 打开外部链接
                        this.openURL(options.getString("URL"), options.has("title") ? options.getString("title") : "");
                        break;
                    case CLOSE:
                        // 关闭当前页面
                        this.close();
                        break;
                    case SET_TITLE:
                        // 设置标题
                        this.setTitle(options.getString("title"));
                        break;
                    case Action:
                        // 接口转发
                        this.action(options.getString("id"));
                        break;
                    case CheckPush:
                        // 检查PUSH
                        this.checkPush();
                        break;
                    case PushDialog:
                        this.pushDialog();
                        break;
                    case OpenNotifiUI:
                        // 开启通知权限设置
                        this.OpenNotifiUI();
                        break;
                    case CloseNofification:
                        // 关闭PUSHUI
                        this.CloseNofification();
                        break;
                }
            }

        } catch (JSONException e) {
            // The failure message sent back carries the JSONException text.
            e.printStackTrace();
            handler.complete(failureResp(e.getMessage()));
            return;
        }
        // Reached only after the hook returns, so success means the hook ran without a
        // JSONException.
        handler.complete(successResp());
    }

    /**
     * A null pageType, from an unknown code, is ignored. JSONExceptions from missing args keys are
     * only printed here and never reach the web side.
     */
    private void dispatchPage(BridgePageType pageType, JSONObject options) {
        if (pageType == null) {
            return;
        }
        try {
            switch (pageType) {
                case CART_PAGE:
                    // 打开购物车页面
                    this.openCart();
                    break;
                case ASSET_PAGE:
                    this.openAssets();
                    break;
                // All three keys, paramenter_id, comment_id and auto_show, must be present or no
                // page opens.
                case CONTENT_PAGE:
                    // 打开作品详情页面
                    this.openContentDetail(
                            options.getString("paramenter_id"),
                            options.getString("comment_id"),
                            options.getBoolean("auto_show")
                    );
                    break;
                // subId is optional here and is passed as null when absent, while the waybill case
                // below requires it and passes it as the waybill id.
                case ORDER_DETAIL_PAGE:
                    // 打开订单详情页面
                    String subId = options.has("subId") ? options.getString("subId") : null;
                    this.openOrderDetail(options.getString("id"), subId);
                    break;
                case WAYBILL_DETAIL_PAGE:
                    // 打开物流单详情页面
                    this.openWaybillDetail(options.getString("id"), options.getString("subId"));
                    break;
                case CUSTOMER_SERVICE:
                    // 打开在线客服
                    this.openCustomerService();
                    break;
                // Needs the id key and a boolean auto_show.
                case TO_WORKCONTENT_DETAIL:
                    this.openWorkDetail(options.getString("id"),options.getBoolean("auto_show"));
                    break;
                case TO_COMMENT:
                    this.openCommentDetail(options.getString("id"));
                    break;
                case TO_RefundDetail:
                    this.openRefundDetails(options.getString("id"));
                    break;
                case TO_Home:
                    this.openHome();
                    break;
                case TO_Push:
                    this.openPush();
                    break;
                case TO_Author:
                    this.openAuthor(options.getString("id"));
                    break;
                case TO_Invite:
                    this.openInvite();
                    break;
                case TO_MyBadge:
                    this.openMyBadge();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds {"status":false,"message":msg} through resp.
     */
    private String failureResp(String msg){
        return resp(false, msg);
    }

    /**
     * Produces {"status":true,"message":""}.
     */
    private String successResp(){
        return resp(true, "");
    }

    /**
     * A JSONException from put is only printed; the object is still serialised with whatever keys
     * were set.
     */
    private String resp(Boolean status, String msg){
        JSONObject response = new JSONObject();
        try {
            response.put("status", status);
            response.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response.toString();
    }


    // 以下为前端调用的API
    // ///////////////////////////////////////////////////////////////////

    // ////////////////////////////////////////////////
    // 基础功能
    // ////////////////////////////////////////////////

    /** 关闭当前页面 */
    public void close(){};

    /** 设置标题 */
    public void setTitle(String title){};

    /** 打开外部页面 */
    public void openURL(String url, String title){};

    /** 前端转发 **/
    public void action(String id){};

    // ////////////////////////////////////////////////

    /** 打开购物车 */
    public void openCart(){};

    /** 打开作品详情 */
    public void openContentDetail(String parameter_id, String comment_id, boolean auto_show){};

    /** 打开我的资产 */
    public void openAssets(){};

    // ////////////////////////////////////////////////

    /** 打开评论详情 */
    public void openCommentDetail(String id){};

    /** 打开作品详情 */
    public void openWorkDetail(String id,boolean auto_show){};

    /** 打开首页 */
    public void openHome(){};

    /** 打开作者页面 */
    public void openAuthor(String id){};

    // ////////////////////////////////////////////////

    /** 打开订单详情 */
    public void openOrderDetail(String orderId, String subId){};

    /** 打开物流单详情 */
    public void openWaybillDetail(String orderId, String waybillId){};

    // ////////////////////////////////////////////////

    /** 打开在线客服 */
    public void openCustomerService(){};


    /**
     * openPush, openMyBadge and openInvite are reached through pageType codes 10, 13 and 12.
     */
    public void openPush(){};

    public void openMyBadge(){};

    public void openInvite(){};

    // ////////////////////////////////////////////////

    public void onRefresh(){};

    /**
     * Reached through pageType 8 with the id key as the order id.
     */
    public void openRefundDetails(String orderId){};

    /**
     * checkPush, pushDialog, OpenNotifiUI and CloseNofification are reached through actionType
     * codes 5 to 8 and take no options.
     */
    public void checkPush(){};

    public void pushDialog(){};

    public void OpenNotifiUI(){};

    public void CloseNofification(){};

}
