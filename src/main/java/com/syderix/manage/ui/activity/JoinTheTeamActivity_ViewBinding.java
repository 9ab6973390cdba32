/*
 * Connects the team number field and join button of JoinTheTeamActivity to their views and sets
 * them back to null on unbind. The one-argument constructor searches the window's decor view. A
 * missing id or a view of the wrong type throws, naming the field.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class JoinTheTeamActivity_ViewBinding implements Unbinder {
  private JoinTheTeamActivity target;

  public JoinTheTeamActivity_ViewBinding(JoinTheTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JoinTheTeamActivity_ViewBinding(JoinTheTeamActivity target, View source) {
    this.target = target;

    target.etGroupNumber = Utils.findRequiredViewAsType(source, R.id.et_teamNumber, "field 'etGroupNumber'", EditText.class);
    target.tvClickJoin = Utils.findRequiredViewAsType(source, R.id.tv_click_join, "field 'tvClickJoin'", TextView.class);
  }

  @Override
  public void unbind() {
    JoinTheTeamActivity target = this.target;
    // unbind may run only once; after the first call, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupNumber = null;
    target.tvClickJoin = null;
  }
}
