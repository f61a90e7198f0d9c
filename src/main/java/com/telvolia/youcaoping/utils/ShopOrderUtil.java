/*
 * Builds a partner order page URL from the server base and a product id, and opens it in
 * WebCenterActivity.
 */
package com.telvolia.youcaoping.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravolia.config.AppConstant;
import com.dravolia.network.ApiURL;
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity;

/**
 * 合作方（kaola、30zhen）商品的下单页，在 WebCenterActivity 中打开
 */
public class ShopOrderUtil {

    /**
     * Ends with the query key, so the id is appended as is: id 42 gives the base URL followed by
     * "statics/order/index.html?product_id=42".
     */
    public static final String OrderUrl = "statics/order/index.html?product_id=";

    /**
     * 打开商品 productId 的网页下单页
     */
    public static void openOrderInWeb(Context context, String productId) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstant.WEB_URL, ApiURL.getURL() + OrderUrl + productId);
        bundle.putString(AppConstant.WEB_TITLE, "确认订单");
        Intent intent = new Intent(context, WebCenterActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
