/*
 * Connects UserLoginActivity's account and password fields to their EditText views in a root view
 * and clears them on unbind. unbind may be called only once.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class UserLoginActivity_ViewBinding  implements Unbinder {

    private UserLoginActivity target;

    public UserLoginActivity_ViewBinding(UserLoginActivity activity) {
        // The decor view is used as the root, so the layout must be set first.
        this(activity, activity.getWindow().getDecorView());
    }

    public UserLoginActivity_ViewBinding(UserLoginActivity target, View source) {
        this.target = target;
        target.etUser = Utils.findRequiredViewAsType(source,R.id.et_user,
                "field 'etUser'",EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source,R.id.et_pwd,
                "field 'etPwd'",EditText.class);
    }

    @Override
    public void unbind() {
        UserLoginActivity target = this.target;
        // Calling unbind a second time throws here.
        if(null == target){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etUser = null;
        target.etPwd = null;
    }
}
