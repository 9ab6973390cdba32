/*
 * Connects the three view fields of InternalCodePhotoActivity to their layout views and clears
 * them again on unbind. The one-argument constructor searches the window's decor view, while the
 * two-argument one searches any given root. Each lookup throws, naming the field, if the id is
 * missing or has another view type.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class InternalCodePhotoActivity_ViewBinding implements Unbinder {
  private InternalCodePhotoActivity target;

  public InternalCodePhotoActivity_ViewBinding(InternalCodePhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InternalCodePhotoActivity_ViewBinding(InternalCodePhotoActivity target, View source) {
    this.target = target;

    target.imgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'imgCode'", ImageView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.cvPhoto = Utils.findRequiredViewAsType(source, R.id.cv_photo, "field 'cvPhoto'", CardView.class);
  }

  @Override
  public void unbind() {
    InternalCodePhotoActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCode = null;
    target.tvCode = null;
    target.cvPhoto = null;
  }
}
