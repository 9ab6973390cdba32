/*
 * Minimal dialog for dialog_test_layout: pinned to the top, 90 percent of getPoint().x wide,
 * sliding in with the TOP animation type and dimming behind it at 0.2, with no buttons or
 * listeners wired.
 */
package com.syderix.manage.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseDialog;

public class TestBaseDialog extends BaseDialog {


    public TestBaseDialog(Context context) {
        super(context, 0);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.dialog_test_layout;
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    protected void initView() {
        setLayoutWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setLayoutWidth((int)(getPoint().x * .9));
        setAnimType(BaseDialog.AnimInType.TOP);
        setDimAmount(0.2f);
    }
}
