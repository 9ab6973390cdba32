/*
 * Wraps the WeChat SDK behind one app-wide instance for login, sharing a web page, sharing a file
 * and starting a payment. The constructor creates the API object and registers the app ID once,
 * before any request can be sent. Each public method builds a request object, fills it from its
 * arguments and passes it to sendReq. The results come back through the WeChat callback
 * activities.
 */
package com.syderix.manage.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.syderix.manage.base.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 微信 OpenSDK 封装：登录授权、分享网页、分享文件、支付。
 * 登录结果由 WXEntryActivity 以广播 BROADCAST_LOGIN 送回，支付结果由 WXPayEntryActivity 处理。
 */
public class WXUtils {

    /**
     * 微信开放平台的 AppID（与 LoginActivity 换取 access_token 时用的是同一个）
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * 分享缩略图的最大边长（px），微信限制缩略图数据不超过 32KB
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 支持通过 FileProvider 分享文件的微信版本（微信 7.0.13）
     */
    private static final int FILE_PROVIDER_SUPPORT_API = 0x27000D00;

    /**
     * The authority passed to FileProvider.getUriForFile must match a FileProvider declared for
     * this app, or the call throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.syderix.manage.fileProvider";

    /**
     * Created on first getInstance under synchronization, so the app ID is registered once per
     * process.
     */
    private static WXUtils instance;
    private final IWXAPI api;

    private WXUtils() {
        // Uses the application context so the instance outlives any single screen. Passing true
        // enables the SDK's signature check.
        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WXUtils getInstance() {
        if (instance == null) {
            instance = new WXUtils();
        }
        return instance;
    }

    /**
     * 拉起微信授权登录
     */
    public void loginWx() {
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user-info authorization. The state string is sent with the request
        // and returned in the response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    /**
     * 分享网页
     *
     * @param scene SendMessageToWX.Req.WXSceneSession（0，会话）/ WXSceneTimeline（1，朋友圈）
     */
    public void shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // The thumbnail is scaled down before it is attached. A null thumb sends the page
            // without one.
            msg.setThumbImage(scaleThumb(thumb));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string tags the request with its type plus the current time.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 分享文件（导出的 Excel）到微信会话。
     * Android 7.0 以上且微信支持时通过 FileProvider 授权给微信读取，否则直接给文件路径
     */
    public void shareFileToWechat(Context context, File file) {
        String filePath = file.getAbsolutePath();
        // The FileProvider path is used only on Android 7.0 and later and only when the installed
        // WeChat reports support for it. Otherwise the plain absolute path is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && api.getWXAppSupportAPI() >= FILE_PROVIDER_SUPPORT_API) {
            Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
            // Content URIs from FileProvider are not readable by other apps until read permission
            // is granted to the WeChat package.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            filePath = uri.toString();
        }
        WXFileObject fileObject = new WXFileObject();
        fileObject.setFilePath(filePath);
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        msg.title = file.getName();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file");
        req.message = msg;
        // File sharing always targets a chat session. There is no scene parameter here.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 用服务端下发的参数组装 PayReq 并拉起微信支付
     */
    public void genPayReqAndSend(WxPlayBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        // PayReq expects the timestamp as text, so the long from the server is converted to a
        // decimal string.
        req.timeStamp = String.valueOf(bean.getTimestamp());
        req.sign = bean.getSign();
        api.sendReq(req);
    }

    /**
     * 按比例缩小到最大边不超过 THUMB_SIZE
     */
    private static Bitmap scaleThumb(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Images already within the limit on both sides are returned unchanged, without copying.
        if (width <= THUMB_SIZE && height <= THUMB_SIZE) {
            return bitmap;
        }
        // The smaller ratio keeps the aspect ratio. Example: 600x300 gives min(0.25, 0.5) = 0.25,
        // which yields 150x75.
        float scale = Math.min((float) THUMB_SIZE / width, (float) THUMB_SIZE / height);
        // The floor of 1 covers very thin images. For 6000x10 the scale is 0.025, so the height
        // would round to 0 without it.
        int dstWidth = Math.max(1, Math.round(width * scale));
        int dstHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
    }

    private static String buildTransaction(String type) {
        // Two calls within the same millisecond return the same string.
        return type + System.currentTimeMillis();
    }
}
