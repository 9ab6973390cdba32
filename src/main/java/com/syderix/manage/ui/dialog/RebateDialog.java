/*
 * Centered confirmation dialog for a rebate: initView writes the price into the prompt, cancel
 * dismisses, and confirm calls an OnDetermineClickListener without closing. setPrice has to be
 * called with a non-null value before initView runs, because the prompt is built only there and
 * reads price.doubleValue().
 */
package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseDialog;

import java.math.BigDecimal;

public class RebateDialog extends BaseDialog {

    private TextView tvContent;
    private BigDecimal price;
    private OnDetermineClickListener listener;

    public RebateDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_rebate_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView() {
        setLayoutWidth((int) (getPoint().x * .8));
        setAnimType(BaseDialog.AnimInType.DEFAULT);
        setDimAmount(0.6f);
        tvContent = findViewById(R.id.tv_content);
        // The amount goes through doubleValue, so a BigDecimal of 12.50 is printed as 12.5 and the
        // text reads 返利扣除12.5元…; a later setPrice does not change the text.
        tvContent.setText("返利扣除" + price.doubleValue() +
                "元，是否确定返利？\n（自动返回给上传图片的人）");

        findViewById(R.id.tv_click_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        findViewById(R.id.tv_click_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetermineClick();
                }
            }
        });
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnDetermineClickListener(OnDetermineClickListener listener) {
        this.listener = listener;
    }

    public interface OnDetermineClickListener {
        void onDetermineClick();
    }
}
