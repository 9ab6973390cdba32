/*
 * Assigns the activity's nine view fields from the views with matching ids under a root view, and
 * sets them back to null on unbind. Each lookup requires the view to exist with the stated type,
 * and the quoted field name is used in the failure message.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.MultipleStatusView;

public class PendingCloseDetailsActivity_ViewBinding implements Unbinder {
  private PendingCloseDetailsActivity target;

  public PendingCloseDetailsActivity_ViewBinding(PendingCloseDetailsActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public PendingCloseDetailsActivity_ViewBinding(PendingCloseDetailsActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCommitNumber = Utils.findRequiredViewAsType(source, R.id.tv_commit_number, "field 'tvCommitNumber'", TextView.class);
    target.tvNotBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_notBoxCode, "field 'tvNotBoxCode'", TextView.class);
    target.rlvBoxCode = Utils.findRequiredViewAsType(source, R.id.rlv_boxCode, "field 'rlvBoxCode'", RecyclerView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.msv_layout, "field 'statusView'", MultipleStatusView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_layout, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PendingCloseDetailsActivity target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.tvTitle = null;
    target.tvNumber = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvCommitNumber = null;
    target.tvNotBoxCode = null;
    target.rlvBoxCode = null;
    target.statusView = null;
    target.recyclerView = null;
  }
}
