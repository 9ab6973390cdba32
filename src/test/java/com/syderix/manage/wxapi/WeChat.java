package com.syderix.manage.wxapi;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat app's side, for tests. WeChat is not installed here, so the OpenSDK's sendReq stops at its
 * check of WeChat's signature and sends nothing that could be seen; watch() puts a recorder in front of
 * the IWXAPI that WXUtils holds, which keeps each request and still hands it on to the SDK. pay() answers
 * a payment as WeChat does, through the OpenSDK's own sender, to wxapi.WXPayEntryActivity.
 */
public final class WeChat implements InvocationHandler {

    private final IWXAPI sdk;
    private final List<BaseReq> requests = new ArrayList<>();

    private WeChat(IWXAPI sdk) {
        this.sdk = sdk;
    }

    public static WeChat watch() {
        try {
            Field field = WXUtils.class.getDeclaredField("api");
            field.setAccessible(true);
            WXUtils utils = WXUtils.getInstance();
            IWXAPI api = (IWXAPI) field.get(utils);
            if (Proxy.isProxyClass(api.getClass())) {
                api = ((WeChat) Proxy.getInvocationHandler(api)).sdk;
            }
            WeChat weChat = new WeChat(api);
            field.set(utils, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, weChat));
            return weChat;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("sendReq")) {
            requests.add((BaseReq) args[0]);
        }
        try {
            return method.invoke(sdk, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The one request handed to WeChat since the last look, of this type. */
    public <T extends BaseReq> T sent(Class<T> type) {
        if (requests.size() != 1) {
            throw new AssertionError(requests.size() + " requests handed to WeChat, not one");
        }
        return type.cast(requests.remove(0));
    }

    /** Answers the payment as WeChat does, with this errCode (0 paid, -2 cancelled). */
    public static void pay(int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
    }
}
