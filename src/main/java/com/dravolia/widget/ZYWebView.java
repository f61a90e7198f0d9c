/*
 * A WebView built on the DWebView bridge that keeps every link inside itself, sets up JavaScript,
 * storage, caching, zoom and layout once in the constructors, and rewrites the query string of
 * each http-style URL before loading it. Clicked links come back through the client's
 * shouldOverrideUrlLoading into the overridden loadUrl, so in-page navigation gets the same
 * rewrite as direct calls. A scroll-to-bottom flag, set before loading, makes each finished page
 * jump to its end. A bound listener is told about every draw pass.
 */
package com.dravolia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravolia.entity.user.LocalUserInfo;
import com.dravolia.utils.AppUtil;
import com.update_app.utils.AppUpdateUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import wendu.dsbridge.DWebView;

/**
 * @Description: 自定义Web
 */
public class ZYWebView extends DWebView {

    /**
     * Read in onPageFinished, so it must be set before the page finishes loading to take effect
     * for that page.
     */
    private boolean           toBottom     = false;
    private ZYWebViewListener listener;

    public ZYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZYWebView(Context context) {
        super(context);
        init();
    }

    /**
     * DWeb 初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        setWebViewClient(new WebViewClient(){
            //表示在当前WebView中处理超链接，不再分配给系统处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Routes the link through this class's loadUrl override, so the target gets the
                // common query parameters added.
                view.loadUrl(url);
                return true;
            }

            /**
             * 移动端在当前webview中跳转到新的url
             * @param view
             * @param request
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if(Build.VERSION.SDK_INT >= 21){
                    // On API 21 and up the request carries a Uri. Its string form is passed on, so
                    // it goes through the same query rewrite.
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked after every page finish, including pages reached by links, not only the
                // first load.
                if (toBottom) {
                    scrollToBottom();
                }
            }
            //网页请求ssl错误，默认处理会取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        //内置缓存是否可用
        settings.setAppCacheEnabled(true);
        //是否启用DOM存储API
        settings.setDomStorageEnabled(true);
        //默认文本编码
        settings.setDefaultTextEncodingName("utf-8");
        //设置缓存模式，LOAD_CACHE_ONLY：不使用网络，只读取本地缓存，LOAD_DEFAULT：根据cache-control决定是否从网络上取数据
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置自定义的User-Agent标记，在原User-Agent后添加标识 YCP+VERSION
        String userAgent = settings.getUserAgentString();
        // Appends " YCP " and the app's version name to the platform agent, so the agent string
        // ends with YCP followed by that version name.
        settings.setUserAgentString(userAgent + " YCP " + AppUpdateUtils.getVersionName(getContext()));
        //允许js开关窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用支持UI控件缩放
        settings.setSupportZoom(true);
        // 启用支持UI的缩放功能
        settings.setBuiltInZoomControls(true);
        // 网页正常比例显示
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        //单列布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 允许访问Content URL
        settings.setAllowContentAccess(true);
        // 可以被多个窗口操作
        settings.setSupportMultipleWindows(true);
        // 开启插件支持
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // 5.0以后不允许安全页面加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 设置在WebView内部是否允许访问图片资源
        settings.setBlockNetworkImage(false);

        settings.setSaveFormData(true);
        //保存密码
        settings.setSavePassword(true);
        //开启缓存机制
        settings.setAppCacheEnabled(true);
        //启动数据库存储API
        settings.setDatabaseEnabled(true);
        //隐藏WebView缩放工具
        settings.setDisplayZoomControls(false);
        //允许JavaScript执行。默认的是false。
        settings.setJavaScriptEnabled(true);

        //初始缩放比例100%
        setInitialScale(100);
        //设置为false为可自动播放多媒体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        //开启这个Android可以加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
    }

    /**
     * 以UTF-8编码加载HTML内容
     * @param url
     */
    public void loadWebDataBaseURL(String url) {
        // The argument is used as the HTML body itself, not as an address to fetch. The base URL
        // is null and the history entry is about:blank.
        loadDataWithBaseURL(null, url, "text/html", "UTF-8", "about:blank");
    }

    @Override
    public void loadUrl(String urlString) {
        Uri uri = Uri.parse(urlString);
        // tel:、mailto:、javascript: 等非层级链接没有查询参数，原样加载
        if (uri.isOpaque()) {
            super.loadUrl(urlString);
            return;
        }
        Uri.Builder uriBuilder = uri.buildUpon();
        // Names in this set are written by this method, so any incoming values under them are left
        // out. The LinkedHashSet only serves lookups here.
        Set<String> commonQueryNames = new LinkedHashSet<String>(Arrays.asList(
                "platform", "app_scope", "zy_id", "token"));

        // Clearing first makes the common parameters lead the rebuilt query, ahead of the page's
        // own parameters.
        uriBuilder.clearQuery();
        uriBuilder.appendQueryParameter("platform", "android");
        uriBuilder.appendQueryParameter("version", AppUtil.getVersion(getContext()));
        uriBuilder.appendQueryParameter("app_scope", "ycp");
        // With no stored user id, neither zy_id nor token is added.
        if (LocalUserInfo.getUserId() != null) {
            uriBuilder.appendQueryParameter("zy_id", LocalUserInfo.getUserId());
            // 只对自家域名附带token
            String host = uri.getHost();
            // The host test ignores case and accepts the bare domain or any subdomain of it. A
            // null host, as in some relative URLs, never gets the token.
            if (host != null && (host.equalsIgnoreCase("company.example")
                    || host.toLowerCase(java.util.Locale.ROOT).endsWith(".company.example"))) {
                uriBuilder.appendQueryParameter("token", LocalUserInfo.getToken());
            }
        }
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        for (String queryName : queryParameterNames) {
            if (commonQueryNames.contains(queryName)) {
                continue;
            }
            // getQueryParameter returns only the first value for a name, so a repeated parameter
            // is kept once.
            uriBuilder.appendQueryParameter(queryName, uri.getQueryParameter(queryName));
        }
        super.loadUrl(uriBuilder.build().toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw pass, so onFinish can fire many times for one page, not once when
        // loading ends.
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * 是否滚动到底部
     *
     * @param toBottom
     */
    public void setIsScrolToBottom(boolean toBottom) {
        this.toBottom = toBottom;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ZYWebView bindListener(ZYWebViewListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        // Passes the full vertical content range as the target y, moving the view toward the end
        // of the page.
        scrollTo(0, computeVerticalScrollRange());
    }

    public void cleanWebCache() {
    }

    public interface ZYWebViewListener {
        void onFinish();
        void onBottom();
    }

}
