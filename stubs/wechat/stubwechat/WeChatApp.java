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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

/**
 * Stand-in for the WeChat app, the sign-in host that the app's WeChat SDK talks to and that is not
 * here. It is "installed" on the Robolectric device under WeChat's package name with the signing
 * certificate that the SDK looks for, takes the login request that the SDK sends it, and answers
 * it the way WeChat does: with an auth code, delivered to the app's WXEntryActivity through the
 * SDK's own message channel. WeChat Pay, a billing service, is not here: a pay request is answered
 * unpaid (failed or cancelled), never paid. Used by the tests and the launcher (the host's side),
 * not by the app.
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
        info.applicationInfo.metaData = new Bundle();
        // Where the SDK sends pay requests in WeChat.
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".plugin.base.stub.WXPayEntryActivity");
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
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        return deliver(app, request, resp, null);
    }

    /**
     * Answers the login request in the given intent with the auth code, as WeChat does once the
     * user agrees; returns the intent that opens the app's WXEntryActivity with the answer.
     */
    public static Intent answerLogin(Context app, Intent request, String code) {
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        return deliver(app, request, resp, null);
    }

    /**
     * Answers the pay request in the given intent unpaid, since no payment can be made here: as
     * cancelled by the user (errCode -2) or as failed (-1). Returns the intent that opens the app's
     * WXPayEntryActivity with the answer.
     */
    public static Intent answerPayUnpaid(Context app, Intent request, boolean cancelled) {
        PayReq req = new PayReq();
        req.fromBundle(request.getExtras());
        PayResp resp = new PayResp();
        resp.errCode = cancelled ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_COMM;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        resp.transaction = req.transaction;
        return deliver(app, request, resp, app.getPackageName() + ".wxapi.WXPayEntryActivity");
    }

    /** Sends an answer to the given entry activity (null: WXEntryActivity) through the SDK's message channel, as WeChat does. */
    private static Intent deliver(Context app, Intent request, BaseResp resp, String entryClass) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entryClass;
        args.content = "weixin://sendresp?appid=" + request.getStringExtra("_mmessage_appPackage");
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf((android.app.Application) app.getApplicationContext()).getNextStartedActivity();
    }
}
