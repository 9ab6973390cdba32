/*
 * Connects the annotated view fields of OrderDetailsActivity to the views in its layout and later
 * releases them. The one-argument constructor uses the window's decor view as the search root, and
 * the two-argument one looks up each id and assigns it to its field. unbind sets every field back
 * to null, and a second call throws.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.MultipleStatusView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that the fields can be cleared; set to null there.
   */
  private OrderDetailsActivity target;

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // The decor view covers the whole window, so every id in the activity layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the message
    // names the field.
    target.statusView = Utils.findRequiredViewAsType(source, R.id.msv_layout, "field 'statusView'", MultipleStatusView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_Click, "field 'tvClick'", TextView.class);
    target.tvNotBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_notBoxCode, "field 'tvNotBoxCode'", TextView.class);
    target.rlvBoxCode = Utils.findRequiredViewAsType(source, R.id.rlv_boxCode, "field 'rlvBoxCode'", RecyclerView.class);
    target.tvNotLogistics = Utils.findRequiredViewAsType(source, R.id.tv_notLogistics, "field 'tvNotLogistics'", TextView.class);
    target.rlvLogistics = Utils.findRequiredViewAsType(source, R.id.rlv_logistics, "field 'rlvLogistics'", RecyclerView.class);
    target.rlvContent = Utils.findRequiredViewAsType(source, R.id.rlv_content, "field 'rlvContent'", RecyclerView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivImage1 = Utils.findRequiredViewAsType(source, R.id.iv_image1, "field 'ivImage1'", ImageView.class);
    target.ivImage2 = Utils.findRequiredViewAsType(source, R.id.iv_image2, "field 'ivImage2'", ImageView.class);
    target.llKH = Utils.findRequiredViewAsType(source, R.id.ll_kh, "field 'llKH'", LinearLayout.class);
    target.tvKHName = Utils.findRequiredViewAsType(source, R.id.tv_kh_name, "field 'tvKHName'", TextView.class);
    target.tvKHPhone = Utils.findRequiredViewAsType(source, R.id.tv_kh_phone, "field 'tvKHPhone'", TextView.class);
    target.tvKHAddress = Utils.findRequiredViewAsType(source, R.id.tv_kh_address, "field 'tvKHAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // Guards against a second unbind, which would otherwise do nothing without signalling the
    // misuse.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later call is rejected by the check above.
    this.target = null;

    target.statusView = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvCount = null;
    target.tvMoney = null;
    target.tvClick = null;
    target.tvNotBoxCode = null;
    target.rlvBoxCode = null;
    target.tvNotLogistics = null;
    target.rlvLogistics = null;
    target.rlvContent = null;
    target.tvContent = null;
    target.ivImage1 = null;
    target.ivImage2 = null;
    target.llKH = null;
    target.tvKHName = null;
    target.tvKHPhone = null;
    target.tvKHAddress = null;
  }
}
