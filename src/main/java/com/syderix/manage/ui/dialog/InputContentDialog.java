/*
 * Centered dialog with one text field and a single confirm button that hands non-empty text to an
 * OnDetermineClickListener. Unlike InputCodeDialog it has no cancel button and never clears its
 * field, and editText is filled by InputContentDialog_ViewBinding rather than by findViewById.
 */
package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseDialog;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;

public class InputContentDialog extends BaseDialog {

    @BindView(R.id.et_inputContent)
    EditText editText;
    private OnDetermineClickListener listener;

    public InputContentDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_input_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView() {
        setLayoutWidth((int) (getPoint().x * .8));
        setLayoutHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimType(BaseDialog.AnimInType.DEFAULT);
        setDimAmount(0.2f);

        findViewById(R.id.tv_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty text shows a long failure toast asking for content and returns without
                // calling the listener; a null listener is also skipped.
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showLong(ToastUtils.TOAST_FAILED, "请输入内容");
                    return;
                }
                if (listener != null) {
                    listener.onDetermineClick(content);
                }
            }
        });

    }

    public void setOnDetermineClickListener(OnDetermineClickListener listener) {
        this.listener = listener;
    }

    public interface OnDetermineClickListener {
        void onDetermineClick(String content);
    }
}
