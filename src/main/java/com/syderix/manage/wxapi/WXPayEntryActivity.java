/*
 * Receives the result of a WeChat payment. It gives the SDK the intent that started it, or a later
 * one, and the SDK calls onResp. onResp shows a success, cancel or failure toast for pay responses
 * and broadcasts a balance refresh only on success. The activity then finishes.
 */
package com.syderix.manage.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syderix.manage.common.Constant;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：提示结果，成功时广播刷新余额，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same setup as the login callback. The signature check is off, and the result is handled
        // as soon as the activity is created.
        api = WXAPIFactory.createWXAPI(this, WXUtils.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent so that getIntent matches the callback being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are not used by this screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses that are not payment results get no toast and no broadcast.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtils.show(ToastUtils.TOAST_SUCCESS, "支付成功");
                // Sent only to this app's receivers, for screens that show the user's balance to
                // reload it.
                BroadcastUtil.send(this, Constant.BroadCast.BROADCAST_UPDATE_USER_PRICE_INFO);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.show(ToastUtils.TOAST_WARNING, "支付取消");
            } else {
                ToastUtils.show(ToastUtils.TOAST_FAILED, "支付失败");
            }
        }
        // Finishes for every response type.
        finish();
    }
}
