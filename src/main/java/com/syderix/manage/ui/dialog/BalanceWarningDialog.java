/*
 * Two-button warning dialog whose layout the caller chooses. Cancel closes it; confirm closes it
 * and then calls the registered listener, if there is one.
 */
package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseDialog;

public class BalanceWarningDialog extends BaseDialog {

    private int layoutResID;
    private TextView tvContent;
    private OnDetermineClickListener listener;

    /**
     * The layout passed in must contain views with the ids tv_content, tv_click_qx and
     * tv_click_qd. initView looks them up and sets listeners on the two buttons without null
     * checks.
     */
    public BalanceWarningDialog(Context context, int layoutResID) {
        super(context, 0);
        this.layoutResID = layoutResID;
    }

    @Override
    protected int getLayoutID() {
        return layoutResID;
    }

    @Override
    protected void initView() {
        setLayoutWidth((int) (getPoint().x * 0.8));
        setAnimType(AnimInType.DEFAULT);
        setDimAmount(0.6f);
        // Only looked up here and never given text by this dialog, so the message comes from the
        // chosen layout.
        tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.tv_click_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.tv_click_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onDetermineClick();
                }

            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    public interface OnDetermineClickListener {
        void onDetermineClick();
    }

    public void setOnDetermineClickListener(OnDetermineClickListener listener) {
        this.listener = listener;
    }
}
