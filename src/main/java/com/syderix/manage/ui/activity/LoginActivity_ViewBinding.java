/*
 * Connects LoginActivity to its layout. It looks up the agreement checkbox and text view by id
 * into the activity's fields, and routes clicks on both login buttons and both document links to
 * loginClick. unbind reverses this by nulling the fields and detaching the listeners, and may run
 * only once.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewFlClickLogin;
    private View viewFlClickLogin2;
    private View viewTvClick1;
    private View viewTvClick2;

    /**
     * Uses the window's decor view as the root, so views are searched in the whole activity
     * layout.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers throw if the id is absent from the layout; the quoted name
        // appears in that error.
        target.tvWeChat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWeChat'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.fl_click_login, "method 'loginClick'");
        viewFlClickLogin = view;
        // DebouncingOnClickListener drops taps that follow one another too quickly, so a double
        // tap does not run loginClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.loginClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_click_login2, "method 'loginClick'");
        viewFlClickLogin2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.loginClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_click1, "method 'loginClick'");
        viewTvClick1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.loginClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_click2, "method 'loginClick'");
        viewTvClick2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.loginClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind call throws here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWeChat = null;
        target.checkBox = null;

        // Removing the listeners drops the references to the activity that the views hold through
        // them.
        viewFlClickLogin.setOnClickListener(null);
        viewFlClickLogin = null;
        viewFlClickLogin2.setOnClickListener(null);
        viewFlClickLogin2 = null;
        viewTvClick1.setOnClickListener(null);
        viewTvClick1 = null;
        viewTvClick2.setOnClickListener(null);
        viewTvClick2 = null;
    }
}
