/*
 * Receives WeChat payment results through the SDK and rebroadcasts them inside the app. onCreate
 * passes the intent to the SDK, which calls onResp. A pay-type response becomes a WXResultEvent
 * carrying a message and the raw error code, which is posted on EventBus, and the activity closes
 * whatever the response type.
 */
package com.telvolia.youcaoping.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravolia.event.WXResultEvent;
import com.dravolia.network.ApiURL;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    public static final int SUCCESS = 0;
    public static final int CANCEL = -2;
    public static final int ERR = -1;
    /**
     * Static, starting at 1, and overwritten on every response before the type check, so it holds
     * the last error code even for non-payment responses.
     */
    public static int responseType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, ApiURL.WX_APP_ID, true);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        responseType = resp.errCode;
        WXResultEvent wxResultEvent = new WXResultEvent();
        String string = "";

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any code other than 0, -2 or -1 (for example -3) leaves the message as the empty
            // string, while status still carries the code.
            switch (resp.errCode) {
                case SUCCESS:
                    string = "支付成功";
                    break;
                case CANCEL:
                    string = "支付取消";
                    break;
                case ERR:
                    string = "支付失败";
                    break;
            }
            wxResultEvent.setMsg(string);
            wxResultEvent.setStatus(resp.errCode);
            // A plain post, not sticky, so only subscribers registered at this moment receive the
            // result.
            EventBus.getDefault().post(wxResultEvent);
        }
        finish();
    }

    @Override
    protected void onPause() {
        // Passing 0, 0 turns off the exit animation so the screen closes without a visible
        // transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
