/*
 * A centered two-button confirmation dialog whose message and button labels come in through
 * setters and are written into the views each time show runs. The right button forwards to an
 * OnRightClickListener without closing the dialog, while the left button only dismisses it.
 * initView must have run before show reaches its text lines, because they use the button fields it
 * assigns.
 */
package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseDialog;

public class GroupTipsDialog extends BaseDialog {
    private OnRightClickListener listener;
    private String leftText;
    private String rightText;
    private String tips;
    private TextView tvClickQD;
    private TextView tvClickQX;

    public GroupTipsDialog(Context mContext) {
        super(mContext, 0);
    }

    public void setLeftText(String content) {
        leftText = content;
    }

    public void setRightText(String content) {
        rightText = content;
    }

    public void setTips(String content) {
        tips = content;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_balance_warning_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView() {
        // Width is 80 percent of getPoint().x; for x = 1080 that is (int) 864.0 = 864.
        setLayoutWidth((int) (getPoint().x * .8));
        setAnimType(AnimInType.DEFAULT);
        setDimAmount(0.6f);

        tvClickQD = findViewById(R.id.tv_click_qd);
        tvClickQX = findViewById(R.id.tv_click_qx);

        tvClickQD.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });

        tvClickQX.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void show() {
        // Texts are applied after super.show(), so setter calls made while the dialog is open
        // appear only at the next show.
        super.show();
        ((TextView) findViewById(R.id.tv_content)).setText(tips);
        tvClickQD.setText(rightText);
        tvClickQX.setText(leftText);
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.listener = listener;
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
