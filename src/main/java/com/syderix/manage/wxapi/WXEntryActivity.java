/*
 * Handles callbacks from the WeChat app for login and sharing. Each incoming intent is passed to
 * the SDK, which calls onReq or onResp. onResp broadcasts a successful login code within this app
 * and then closes the screen, so the activity stays only as long as one callback takes.
 */
package com.syderix.manage.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syderix.manage.common.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页（登录授权、分享）。授权成功后把 code 以广播 BROADCAST_LOGIN 发给 LoginActivity，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false skips the SDK's app-signature check for this handler.
        api = WXAPIFactory.createWXAPI(this, WXUtils.APP_ID, false);
        // handleIntent parses the callback extras and synchronously calls onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful authorization broadcasts a code. Share results, cancellations and
        // denials produce no broadcast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(Constant.BroadCast.BROADCAST_LOGIN);
            // Setting the package keeps the login code inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        }
        // The activity finishes for every response, whether or not it broadcast, so no empty
        // screen is left behind.
        finish();
    }
}
