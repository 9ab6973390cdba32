/*
 * Fills InputContentDialog's editText with the required et_inputContent view and nulls it on
 * unbind. The lookup starts from the window's decor view when no source is given, and a missing
 * view or one of the wrong type makes it throw.
 */
package com.syderix.manage.ui.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class InputContentDialog_ViewBinding implements Unbinder {
  private InputContentDialog target;

  @UiThread
  public InputContentDialog_ViewBinding(InputContentDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputContentDialog_ViewBinding(InputContentDialog target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.et_inputContent, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputContentDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
  }
}
