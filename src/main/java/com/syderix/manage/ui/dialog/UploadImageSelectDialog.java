/*
 * Bottom sheet with two choices that reports 1 for rb1 and 2 for rb2 through
 * OnItemDialogClickListener, and closes only via tv_close. The radioGroup field is assigned by
 * UploadImageSelectDialog_ViewBinding.
 */
package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseDialog;

public class UploadImageSelectDialog extends BaseDialog {

    @BindView(R.id.rg_select)
    RadioGroup radioGroup;
    private OnItemDialogClickListener listener;

    public UploadImageSelectDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_upload_img_select_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
        setLayoutWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimType(AnimInType.BOTTOM);
        setDimAmount(0.5f);

        // Neither choice dismisses the dialog, and each is ignored while no listener is set; the
        // listener is read at click time, so setItemDialogClickListener can be called before or
        // after initView.
        findViewById(R.id.rb1).setOnClickListener(v -> {
           if (listener != null) {
               listener.onItemClick(1);
           }
        });

        findViewById(R.id.rb2).setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(2);
            }
        });

        findViewById(R.id.tv_close).setOnClickListener(v -> {
            dismiss();
        });
    }



    public void setItemDialogClickListener(OnItemDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemDialogClickListener {
        void onItemClick(int type);
    }
}
