/*
 * Finds seven of PersonalOrderActivity's views by id and stores them in its fields, and sends
 * clicks from ten views to its single onViewClick, which must tell them apart by view id. The
 * constructor has to run before the activity uses those fields; the one-argument form looks the
 * views up under the window's decor view. unbind reverses all of this exactly once, nulling the
 * fields and detaching every listener.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the target and the ten clickable views for as long as the binding is live.
 */
public class PersonalOrderActivity_ViewBinding implements Unbinder {
  private PersonalOrderActivity target;

  /**
   * Each clickable view is stored so that unbind can remove its listener.
   */
  private View view7f0801d5;

  private View view7f080125;

  private View view7f080135;

  private View view7f080136;

  private View view7f08028f;

  private View view7f08014b;

  private View view7f08014c;

  private View view7f08029c;

  private View view7f08029d;

  private View view7f0801d6;

  @UiThread
  public PersonalOrderActivity_ViewBinding(PersonalOrderActivity target) {
    // Delegates with the decor view, so the activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalOrderActivity_ViewBinding(final PersonalOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails, naming its field, when the id is missing from the layout or the view has
    // another type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // cvTips is bound as a CardView, so the layout's view with that id must be one.
    target.cvTips = Utils.findRequiredViewAsType(source, R.id.cv_tips, "field 'cvTips'", CardView.class);
    target.tvGroupSelect = Utils.findRequiredViewAsType(source, R.id.tv_group_select, "field 'tvGroupSelect'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.msv_layout, "field 'statusView'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_layout, "field 'recyclerView'", RecyclerView.class);
    // Every click binding below follows the same pattern: find the view, keep it in a field, and
    // forward its debounced click to onViewClick.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClick'");
    view7f080125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClick'");
    view7f080136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClick'");
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // rl_click_Pending and rl_click_Closed are also bound to onViewClick, so that handler must
    // cover their ids too.
    view = Utils.findRequiredView(source, R.id.rl_click_Pending, "method 'onViewClick'");
    view7f0801d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_Closed, "method 'onViewClick'");
    view7f0801d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_click_select, "method 'onViewClick'");
    view7f08014b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_click_sort, "method 'onViewClick'");
    view7f08014c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_click_select, tv_click_stop and tv_click_export also land in onViewClick and are told
    // apart only by their ids.
    view = Utils.findRequiredView(source, R.id.tv_click_select, "method 'onViewClick'");
    view7f08029c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_stop, "method 'onViewClick'");
    view7f08029d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_export, "method 'onViewClick'");
    view7f08028f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Must be called at most once, after which the activity's bound fields are null.
   */
  @Override
  public void unbind() {
    PersonalOrderActivity target = this.target;
    // Clearing target first makes a second call throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.cvTips = null;
    target.tvGroupSelect = null;
    target.ivSort = null;
    target.statusView = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    // Each listener is detached before its view reference is dropped, so none of the ten views can
    // call back into the activity.
    view7f080125.setOnClickListener(null);
    view7f080125 = null;
    view7f080136.setOnClickListener(null);
    view7f080136 = null;
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
    view7f0801d6.setOnClickListener(null);
    view7f0801d6 = null;
    view7f0801d5.setOnClickListener(null);
    view7f0801d5 = null;
    view7f08014b.setOnClickListener(null);
    view7f08014b = null;
    view7f08014c.setOnClickListener(null);
    view7f08014c = null;
    view7f08029c.setOnClickListener(null);
    view7f08029c = null;
    view7f08029d.setOnClickListener(null);
    view7f08029d = null;
    view7f08028f.setOnClickListener(null);
    view7f08028f = null;
  }
}
