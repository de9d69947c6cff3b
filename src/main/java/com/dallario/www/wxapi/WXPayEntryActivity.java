/*
 * WeChat's SDK delivers its result through the launching intent: onCreate and onNewIntent each
 * hand the intent to handleIntent, which calls back onResp on this activity.
 */
package com.dallario.www.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dallario.www.constant.Constants;
import com.dallario.www.event.WxPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by WeChat with the result of a WeChat Pay request: hands it to the pay screen as a sticky
 * WxPayEvent("wechat", errCode) (0 paid, -1 failed, -2 cancelled) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns off the SDK's signature check for this app id.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when this instance is reused, before passing the new intent on.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are posted; any other response type still closes the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Sticky, so a subscriber that registers after this post still receives the latest
            // result.
            EventBus.getDefault().postSticky(new WxPayEvent("wechat", baseResp.errCode));
        }
        // The screen has no views of its own and closes after every response.
        finish();
    }
}
