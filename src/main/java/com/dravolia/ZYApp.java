package com.dravolia;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.DefaultLogger;
import com.dravolia.network.ApiURL;
import com.dravolia.utils.DataStoreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;

/**
 * The application: holds the app-wide state its screens read and sets up the SDKs at launch.
 */
public class ZYApp extends Application {
    public static ZYApp mInstance;
    public static Context mContext;
    public static boolean isDebug = false;
    public static IWXAPI iwxapi;
    /** Label of the feed the user opened last ("0" = home). */
    public static String mLabelID = "0";
    /** Where the goods being ordered were found: "0", "buy_cart", "search_page", "collection_page" or a label id. */
    public static String OrderSourceID = "0";
    /** "1" once the non-wifi warning has been shown, kept under "show_toast". */
    public static String mShowToast = "0";
    public static int mScreenWidth;
    public static int mLastWidth;

    /** Download URL of a forced update; BaseActivity shows the update dialog while it is set. */
    public String mDownLoadUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mContext = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mLastWidth = metrics.widthPixels;
        mShowToast = DataStoreUtil.getInstance(this).getKeyStringValue("show_toast", "0");

        iwxapi = WXAPIFactory.createWXAPI(this, ApiURL.WX_APP_ID);
        iwxapi.registerApp(ApiURL.WX_APP_ID);

        if (isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // registering logs through ARouter's logger, which init sets again
        ARouter.logger = new DefaultLogger();
        registerRoutes();
        ARouter.init(this);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Registers the generated route tables (the app's and ARouter's own services) as ARouter's
     * build plugin does, before init. Without the plugin ARouter looks for them by scanning the
     * installed dex files, which finds nothing where there are none.
     */
    private void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"ARouter$$Root$$app", "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes." + table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
