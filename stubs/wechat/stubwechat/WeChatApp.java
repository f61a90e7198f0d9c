package stubwechat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;

/**
 * Stand-in for the WeChat app, the sign-in host that the app's WeChat SDK talks to and that is not
 * here. It is "installed" on the Robolectric device under WeChat's package name with the signing
 * certificate that the SDK looks for, takes the login request that the SDK sends it, and answers
 * it the way WeChat does: with an auth code, delivered to the app's WXEntryActivity through the
 * SDK's own message channel. Used by the tests and the launcher (the host's side), not by the app.
 */
public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    public static void install(Context context) throws ReflectiveOperationException {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Whether an intent is one that the SDK sent to WeChat. */
    public static boolean isFor(Intent intent) {
        return intent != null && intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName());
    }

    /**
     * Answers a share request (SendMessageToWX) as WeChat does once the message is sent; returns the
     * intent that opens the app's WXEntryActivity with the answer.
     */
    public static Intent answerShare(Context app, Intent request) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(request.getExtras());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        resp.transaction = req.transaction;
        return deliver(app, request, resp);
    }

    /**
     * Answers the login request in the given intent with the auth code, as WeChat does once the
     * user agrees; returns the intent that opens the app's WXEntryActivity with the answer.
     */
    public static Intent answerLogin(Context app, Intent request, String code) {
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        return deliver(app, request, resp);
    }

    /** Sends an answer to the app through the SDK's message channel, as WeChat does. */
    private static Intent deliver(Context app, Intent request, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + request.getStringExtra("_mmessage_appPackage");
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf((android.app.Application) app.getApplicationContext()).getNextStartedActivity();
    }
}
