package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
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
        // -1 is the value of MATCH_PARENT for both sides, and no animation type is set.
        setLayoutWidth(-1);
        setLayoutHeight(-1);
        setDimAmount(0.6f);
    }

    public void setContent(String content) {
        // Before binding fills tvContent, the text is dropped, not stored for later.
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }
}
