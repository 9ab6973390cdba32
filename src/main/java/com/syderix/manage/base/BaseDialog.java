package com.syderix.manage.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Dialog 基类：无标题、透明背景，统一设置位置、宽高、背景变暗程度和进场动画。
 * <p>
 * The content is created at the first show(): setContentView(getLayoutID()), ButterKnife, then
 * initView(). The values set in initView (width, height, dim amount, animation) are applied to the
 * window right after it, together with getGravity().
 */
public abstract class BaseDialog extends Dialog {

    /**
     * 进场动画：DEFAULT 居中缩放，TOP 淡入，BOTTOM 从底部滑入
     */
    public enum AnimInType {
        DEFAULT, TOP, BOTTOM
    }

    private final Context mContext;
    private int layoutWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int layoutHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private float dimAmount = -1;
    private AnimInType animInType;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected abstract int getLayoutID();

    /**
     * @return Gravity.CENTER / Gravity.BOTTOM / Gravity.TOP
     */
    protected abstract int getGravity();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        initView();

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(getGravity());
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = layoutWidth;
        params.height = layoutHeight;
        if (dimAmount >= 0) {
            params.dimAmount = dimAmount;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
        if (animInType != null) {
            switch (animInType) {
                case TOP:
                    window.setWindowAnimations(android.R.style.Animation_Toast);
                    break;
                case BOTTOM:
                    window.setWindowAnimations(android.R.style.Animation_InputMethod);
                    break;
                default:
                    window.setWindowAnimations(android.R.style.Animation_Dialog);
                    break;
            }
        }
    }

    /**
     * 宽度（px），-1 填满，-2 包裹内容（默认）
     */
    public void setLayoutWidth(int width) {
        layoutWidth = width;
    }

    /**
     * 高度（px），-1 填满，-2 包裹内容（默认）
     */
    public void setLayoutHeight(int height) {
        layoutHeight = height;
    }

    /**
     * 背景变暗程度 0~1；不设置时用主题的默认值
     */
    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setAnimType(AnimInType animInType) {
        this.animInType = animInType;
    }

    /**
     * 屏幕宽高（px）
     */
    public Point getPoint() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The context given to the constructor (the activity), not the theme wrapper getContext()
     * returns.
     */
    public Context getBaseContext() {
        return mContext;
    }
}
