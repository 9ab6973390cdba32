/*
 * Butter Knife binder that fills the activity's three view fields by id from its layout and nulls
 * them again on unbind. The one-argument constructor searches the window's decor view. Each lookup
 * throws if the id is missing or the view has another type.
 */
package com.syderix.manage.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageNoticeActivity_ViewBinding implements Unbinder {
  private MessageNoticeActivity target;

  public MessageNoticeActivity_ViewBinding(MessageNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageNoticeActivity_ViewBinding(MessageNoticeActivity target, View source) {
    this.target = target;

    target.statusView = Utils.findRequiredViewAsType(source, R.id.msv_layout, "field 'statusView'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_layout, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here means unbind works only once; a second call fails at the check above.
    this.target = null;

    target.statusView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
