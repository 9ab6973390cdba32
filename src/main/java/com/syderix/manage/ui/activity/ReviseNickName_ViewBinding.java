/*
 * Binds ReviseNickName's text box by id and routes debounced clicks on the completion view to
 * onViewClick. unbind nulls the field, removes the listener and throws if called twice.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class ReviseNickName_ViewBinding implements Unbinder {
  private ReviseNickName target;

  private View view7f0802a8;

  public ReviseNickName_ViewBinding(ReviseNickName target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReviseNickName_ViewBinding(final ReviseNickName target, View source) {
    this.target = target;

    View view;
    // Throws naming field 'etInput' if the layout has no EditText with this id, so the failure
    // appears at bind time rather than on first use.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onViewClick'");
    view7f0802a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReviseNickName target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;

    view7f0802a8.setOnClickListener(null);
    view7f0802a8 = null;
  }
}
