/*
 * Centered dialog that collects a barcode string: the cancel button dismisses, and the confirm
 * button passes the typed text to an OnDetermineClickListener unless it is empty. show clears the
 * field on every call, so each opening starts blank.
 */
package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseDialog;
import com.syderix.manage.utils.StringUtils;
import com.syderix.manage.utils.ToastUtils;

public class InputCodeDialog extends BaseDialog {

    private EditText editText;
    private OnDetermineClickListener listener;

    public InputCodeDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_input_code_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView() {
        setLayoutWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // This call comes after the WRAP_CONTENT one and sets 90 percent of getPoint().x, e.g.
        // (int) 972.0 = 972 for x = 1080.
        setLayoutWidth((int) (getPoint().x * .9));
        setAnimType(BaseDialog.AnimInType.DEFAULT);
        setDimAmount(0.2f);

        editText = findViewById(R.id.et_inputCode);

        findViewById(R.id.tv_click_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_click_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editText.getText().toString();
                // Empty input shows a long failure toast asking for barcode content and returns,
                // so the listener never receives an empty string; the dialog stays open either
                // way.
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showLong(ToastUtils.TOAST_FAILED, "请输入条形码内容");
                    return;
                }
                if (listener != null) {
                    listener.onDetermineClick(code);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() and uses the editText assigned in initView; without it the
        // previous code would still be in the field.
        editText.setText("");
    }

    public void setOnDetermineClickListener(OnDetermineClickListener listener) {
        this.listener = listener;
    }

    public interface OnDetermineClickListener {
        void onDetermineClick(String content);
    }
}
