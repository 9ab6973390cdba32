/*
 * Shows a custom toast pinned to the top of the screen and stretched across its width, built from
 * an inflated layout whose icon is picked by message type and whose text is the given message. One
 * static toast is shared by every method: each call cancels the one still showing, then creates a
 * fresh toast and stores it, so only the newest message is visible. The context comes from
 * BaseApplication.getInstance(), so that instance must exist before any call. show and showLong
 * differ only in duration, while showMin uses a smaller layout and always a short duration.
 */
package com.syderix.manage.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseApplication;

/**
 *
 * @ClassName: ToastUtils
 * @Description: 弹出消息提示工具封装
 */


public class ToastUtils {

    //1、设置一个 toast对象控制器
    private static Toast toast;

    //2、type 消息类型 ：成功、警告、失败
    public static final int TOAST_SUCCESS = 0;
    public static final int TOAST_FAILED = 1;
    public static final int TOAST_WARNING = 2;

    /**
     *
     * @param type     1、相当于状态码：确定消息的类型：比如 警告、失败、成功等等
     * @param message  2、message：内容
     */
    public static void show(int type, String message) {
        // Shares the private three-argument method with showLong; only the duration passed in
        // differs.
        show(type, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(int type, String message) {
        show(type, message, Toast.LENGTH_LONG);
    }

    private static void show(int type, String message, int duration) {
        // Cancelling hides the toast still on screen, so a burst of calls shows only the latest
        // message instead of queueing each one after the other.
        if (toast != null) {//防止多次点击出现重复的弹框
            toast.cancel();
            toast = null;
        }
        //1、获取全局的上下文
        Context context = BaseApplication.getInstance();
        //2、获取toast控制器的视图
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.layout_toast, null);
        // 3、拿到显示的图片控件，根据类型改变图片;也就是说根据不同的类型 显示对应的图片的而已
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        // Any type other than the three constants falls back to the success icon, so show(5, "x")
        // looks the same as a success message.
        switch (type) {
            case TOAST_SUCCESS:
               iv_icon.setImageResource(R.mipmap.ic_toast_success);
                break;
            case TOAST_FAILED:
                iv_icon.setImageResource(R.mipmap.ic_toast_failed);
                break;
            case TOAST_WARNING:
                iv_icon.setImageResource(R.mipmap.ic_toast_warning);
                break;
            default:
                iv_icon.setImageResource(R.mipmap.ic_toast_success);
                break;
        }
        // 5、拿到显示的文字控件，并且根据传入的文字，改变文字显示
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(message);

        // 6、创建一个toast，将布置好的view传入,设置显示toast (语法固定)
        toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);//设置mtoast 显示在 顶部且横向铺满  0位 x轴  0位 y轴
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    /**
     * Repeats the steps of the private show method but inflates layout_toast_min and fixes the
     * duration to short; it uses the same static toast, so it and the other methods cancel each
     * other's messages.
     */
    public static void showMin(int type, String message) {
        if (toast != null) {//防止多次点击出现重复的弹框
            toast.cancel();
            toast = null;
        }
        //1、获取全局的上下文
        Context context = BaseApplication.getInstance();
        //2、获取toast控制器的视图
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.layout_toast_min, null);
        // 3、拿到显示的图片控件，根据类型改变图片;也就是说根据不同的类型 显示对应的图片的而已
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        switch (type) {
            case TOAST_SUCCESS:
                iv_icon.setImageResource(R.mipmap.ic_toast_success);
                break;
            case TOAST_FAILED:
                iv_icon.setImageResource(R.mipmap.ic_toast_failed);
                break;
            case TOAST_WARNING:
                iv_icon.setImageResource(R.mipmap.ic_toast_warning);
                break;
            default:
                iv_icon.setImageResource(R.mipmap.ic_toast_success);
                break;
        }
        // 5、拿到显示的文字控件，并且根据传入的文字，改变文字显示
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(message);

        // 6、创建一个toast，将布置好的view传入,设置显示toast (语法固定)
        toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);//设置mtoast 显示在 顶部且横向铺满  0位 x轴  0位 y轴
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }



}
