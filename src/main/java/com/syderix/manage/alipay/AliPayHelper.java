/*
 * Runs an Alipay payment off the main thread and reports the outcome on the main thread.
 * startPayTask hands PayTask.pay to ThreadWorker, wraps the raw result string in a Message tagged
 * SDK_PAY_FLAG and posts it to mHandler. The handler passes the message to handleOnPayResult,
 * which parses it with PayResult and picks a toast by status code.
 */
package com.syderix.manage.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.syderix.manage.base.BaseApplication;
import com.syderix.manage.common.Constant;
import com.syderix.manage.thread.ThreadWorker;
import com.syderix.manage.utils.BroadcastUtil;
import com.syderix.manage.utils.ToastUtils;

/*
 * 支付宝管理类
 */
public class AliPayHelper {
    private static final int SDK_PAY_FLAG = 1;

    public static final String PAY_TYPE_SUCCESS = "9000";
    public static final String PAY_TYPE_WAIT = "8000";
    public static final String PAY_TYPE_CANCEL = "6001";

    /**
     * Bound to the main looper, so handleOnPayResult, with its toasts and broadcast, runs on the
     * UI thread even though the payment finishes on a worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    handleOnPayResult(msg);
                    break;
                }
                default:
                    break;
            }
        }
    };


    private void handleOnPayResult(Message msg){
        PayResult payResult = new PayResult((String) msg.obj);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        Log.e("lalalala", "resultInfo:" + resultInfo + "-------------resultStatus:" + resultStatus);
        // Statuses are compared as strings, and 9000, 8000 and 6001 each get their own branch. Any
        // other code, null included, falls through to the final failure toast, and only 8000 also
        // broadcasts BROADCAST_UPDATE_USER_PRICE_INFO.
        if (PAY_TYPE_SUCCESS.equals(resultStatus)) {
            ToastUtils.show(ToastUtils.TOAST_SUCCESS, "支付成功");
        } else if(PAY_TYPE_WAIT.equals(resultStatus)) {
            ToastUtils.show(ToastUtils.TOAST_FAILED, "支付失败");
            //发送广播 获取最新的数据
            BroadcastUtil.send(BaseApplication.getInstance(), Constant.BroadCast.BROADCAST_UPDATE_USER_PRICE_INFO);
        } else if (PAY_TYPE_CANCEL.equals(resultStatus)) {
            // 用户中途取消
            ToastUtils.show(ToastUtils.TOAST_WARNING, "支付取消");
        } else {
            // 其他值判断为支付失败
            ToastUtils.show(ToastUtils.TOAST_FAILED, "支付失败");
        }
    }

    public void startPayTask(final Activity activity,final String payInfo){
        ThreadWorker.execute(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, which is why it runs inside the
                // ThreadWorker task and not on the calling thread.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });

    }
}
