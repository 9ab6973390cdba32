/*
 * Full-window progress dialog, dimmed at 0.6, whose message can be changed through setContent;
 * tvContent is assigned by LoadingDialog_ViewBinding.
 */
package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseDialog;

public class LoadingDialog extends BaseDialog {

    @BindView(R.id.tvforprogress)
    TextView tvContent;

    public LoadingDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_progress_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView() {
        // Both sides fill the window, and no animation type is set.
        setLayoutWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setLayoutHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setDimAmount(0.6f);
    }

    public void setContent(String content) {
        // The null check makes setContent a silent no-op before binding or after unbind, so text
        // set at those times is lost rather than kept for later.
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }
}
