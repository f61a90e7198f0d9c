/*
 * Receives WeChat SDK callbacks and, for a login response, turns the authorization code into an
 * app session. onCreate hands the launching intent to the SDK, which calls onResp. A share
 * response, or any login result other than OK, just closes the screen. An OK login passes the code
 * to getUserInfo, which posts it to the backend and stores the returned token; getPresonInfo then
 * fetches the profile before storing the user fields. Each finished path posts a sticky
 * LoginEvent, so a screen that subscribes later still receives it, and then finishes.
 */
package com.telvolia.youcaoping.wxapi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravolia.config.AppConstant;
import com.dravolia.entity.user.LocalUserInfo;
import com.dravolia.entity.user.UserInfoVo;
import com.dravolia.event.LoginEvent;
import com.dravolia.network.ApiService;
import com.dravolia.network.ApiURL;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.dravolia.remote.Lemon.Lemon;
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener;
import com.dravolia.utils.DataStoreUtil;
import com.dravolia.utils.StringUtils;
import com.dravolia.utils.statics.EventAction;
import com.dravolia.utils.statics.StaticManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telvolia.youcaoping.mode.data.setting.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Compared against resp.getType(); a response of any other type matches neither branch in
     * onResp and does not close the activity.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    private IWXAPI iwxapi;
    private String userCode;
    private String openid;
    private String unionid;
    /**
     * Kept from the first backend call so the second request's success handler can read the token
     * and profile fields from it.
     */
    private UserInfoVo userInfoVo;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK instance must be built before handleIntent, and handleIntent is what triggers
        // onResp on this handler.
        iwxapi = WXAPIFactory.createWXAPI(this, ApiURL.WX_APP_ID, true);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq( BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {

        if (resp.getType() == RETURN_MSG_TYPE_SHARE) {
            // 分享回调：无论结果如何都关闭页面
            finish();
        } else if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
            /**
             * 登录回调
             * BaseResp.ErrCode.ERR_COMM 一般原因
             * BaseResp.ErrCode.ERR_OK 正确返回
             * BaseResp.ErrCode.ERR_AUTH_DENIED 认证被否决
             * BaseResp.ErrCode.ERR_SENT_FAILED 发送失败
             * BaseResp.ErrCode.ERR_UNSUPPORT 不支持错误
             * BaseResp.ErrCode.ERR_USER_CANCEL 用户取消
             *
             */
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code = authResp.code;
                    getUserInfo(code);
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    /**
     * 获取用户个人信息
     */
    @SuppressLint("CheckResult")
    private void getUserInfo(String userCode) {
        // Kept in the field for the LoginEvent built in getPresonInfo, and persisted under
        // "user_code" before the request, so it is stored even if the call fails.
        this.userCode = userCode;
        DataStoreUtil.getInstance(this).saveKey("user_code", userCode);
        HttpHelper.getInstance().create(ApiService.class)
                .getLoginCallBack(HttpParameter.createRequestBody(HttpParameter.loginCallBackParams(userCode)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<UserInfoVo>() {
                    @Override
                    protected void onNoNetWork() {
                        // No network and server failure both report LoginEvent(true) and close the
                        // screen; no token is saved on either path.
                        EventBus.getDefault().postSticky(new LoginEvent(true));
                        finish();
                    }

                    @Override
                    public void onSuccess(UserInfoVo vo) {
                        if (vo != null) {
                            userInfoVo = vo;
                            // The token is persisted before the second request; getPresonInfo
                            // removes it again if that request fails.
                            DataStoreUtil.getInstance(WXEntryActivity.this).saveKey("token", vo.data.token);
                            getPresonInfo();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        EventBus.getDefault().postSticky(new LoginEvent(true));
                        finish();
                    }
                });
    }

    @Override
    protected void onPause() {
        // Passing 0, 0 turns off the exit animation, so this callback screen closes without a
        // visible transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * 登录成功跳转之前再获取一下用户信息
     */
    private void getPresonInfo() {
        // Runs only after the token has been stored. The UserInfo result supplies only author_id;
        // every other stored field comes from userInfoVo of the first call.
        Lemon.post().api("api/java/cms/get/user/info").build().requestObject(new OnRequestObjectListener<UserInfo>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                DataStoreUtil.getInstance(WXEntryActivity.this).removeKey("token");
                EventBus.getDefault().postSticky(new LoginEvent(true));
                finish();
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                LocalUserInfo.mUserIcon = userInfoVo.data.avatar_url;
                DataStoreUtil.getInstance(WXEntryActivity.this).saveKey("phone", userInfoVo.data.phone);
                DataStoreUtil.getInstance(WXEntryActivity.this).saveKey("user_name", userInfoVo.data.nick);
                DataStoreUtil.getInstance(WXEntryActivity.this).saveKey("user_icon", userInfoVo.data.avatar_url);
                DataStoreUtil.getInstance(WXEntryActivity.this).saveKey("user_id", userInfoVo.data.zy_id);
                DataStoreUtil.getInstance(WXEntryActivity.this).saveKey("birth", userInfoVo.data.birth);
                DataStoreUtil.getInstance(WXEntryActivity.this).saveKey("gender", userInfoVo.data.gender);
                DataStoreUtil.getInstance(WXEntryActivity.this).saveKey("user_author_id", userInfo.author_id);
                // An empty birth or a gender equal to AppConstant.unKnowSex posts
                // LoginEvent(false, userCode, token) and leaves LocalUserInfo.token unset, passing
                // the code and token in the event instead. For example, birth "" with any gender
                // takes this branch, while the saved "token" key stays stored on both branches.
                if (StringUtils.isEmpty(userInfoVo.data.birth) || AppConstant.unKnowSex.equals(userInfoVo.data.gender)) {
                    EventBus.getDefault().postSticky(new LoginEvent(false, userCode, userInfoVo.data.token));
                } else {
                    // Only a complete profile sets the in-memory token.
                    LocalUserInfo.token = userInfoVo.data.token;
                    EventBus.getDefault().postSticky(new LoginEvent(true));
                }
                // The login analytics event is recorded on both branches, before the screen
                // closes.
                StaticManager.getInstance(WXEntryActivity.this).onEvent(EventAction.Login_in);
                finish();
            }
        });
    }
}
