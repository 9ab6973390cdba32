/*
 * Connects AddCodeActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields, and sends every click from the clickable views to the
 * activity's single OnClick method, which must tell them apart by the view it receives. Views that
 * carry a listener are also kept in this object's own fields. unbind undoes the work once: it
 * nulls the activity's view fields and detaches every listener, and a second call throws. Binding
 * must run after the layout is in place, because a missing id or a wrong view type fails at
 * construction.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.FlipLayout;

public class AddCodeActivity_ViewBinding implements Unbinder {
  private AddCodeActivity target;

  /**
   * Each view* field keeps a clicked view only so unbind can remove its listener later; for the
   * tv_click_* and iv_finish views this is the only reference held anywhere in this binding.
   */
  private View viewAddImage;

  private View viewShowCodeImage;

  private View viewShowVideo;

  private View viewClickKd;

  private View viewClickTp;

  private View viewClickSx;

  private View viewClickJx;

  private View viewClickNext;

  private View viewClickPz;

  private View viewClickXc;

  private View viewFinish;

  /**
   * Searches the activity's window decor view, so the content view must already be set; otherwise
   * every required lookup below fails.
   */
  public AddCodeActivity_ViewBinding(AddCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCodeActivity_ViewBinding(final AddCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text only
    // names the field in that error message.
    target.llFuncation = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'llFuncation'", LinearLayout.class);
    target.flipLayout1 = Utils.findRequiredViewAsType(source, R.id.fl_start, "field 'flipLayout1'", FlipLayout.class);
    target.tvBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_boxCode, "field 'tvBoxCode'", TextView.class);
    target.tvNeiCode = Utils.findRequiredViewAsType(source, R.id.tv_neiCode, "field 'tvNeiCode'", TextView.class);
    target.flAddImage = Utils.findRequiredViewAsType(source, R.id.fl_add_image, "field 'flAddImage'", RelativeLayout.class);
    // A view that is both a field and a click target is looked up once and then cast, so one
    // search serves both roles.
    view = Utils.findRequiredView(source, R.id.iv_add_image, "field 'ivAddImage' and method 'OnClick'");
    target.ivAddImage = Utils.castView(view, R.id.iv_add_image, "field 'ivAddImage'", ImageView.class);
    viewAddImage = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has run the post queued by the accepted click, so a rapid double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.flipLayout2 = Utils.findRequiredViewAsType(source, R.id.fl_end, "field 'flipLayout2'", FlipLayout.class);
    target.tvShowBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_showBoxCode, "field 'tvShowBoxCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_showCodeImage, "field 'ivShowCodeImage' and method 'OnClick'");
    target.ivShowCodeImage = Utils.castView(view, R.id.iv_showCodeImage, "field 'ivShowCodeImage'", ImageView.class);
    viewShowCodeImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_showVideo, "field 'ivShowVideo' and method 'OnClick'");
    target.ivShowVideo = Utils.castView(view, R.id.iv_showVideo, "field 'ivShowVideo'", ImageView.class);
    viewShowVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These views are bound only for clicks; the activity gets no field for them, so OnClick has
    // to identify them by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.tv_click_kd, "method 'OnClick'");
    viewClickKd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_tp, "method 'OnClick'");
    viewClickTp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_sx, "method 'OnClick'");
    viewClickSx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_jx, "method 'OnClick'");
    viewClickJx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_next, "method 'OnClick'");
    viewClickNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_pz, "method 'OnClick'");
    viewClickPz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_xc, "method 'OnClick'");
    viewClickXc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_finish, "method 'OnClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The three progress labels become one array in layout order tv_jindu1, tv_jindu2, tv_jindu3;
    // since each lookup is required and throws rather than returning null, the filter drops
    // nothing and the array always holds three views.
    target.mTextProgress = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_jindu1, "field 'mTextProgress'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_jindu2, "field 'mTextProgress'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_jindu3, "field 'mTextProgress'", TextView.class));
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before any other work, so a repeated
    // unbind hits the null check and throws instead of clearing twice.
    AddCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity's view fields are null, so activity code that touches them
    // after unbind gets a NullPointerException.
    target.llFuncation = null;
    target.flipLayout1 = null;
    target.tvBoxCode = null;
    target.tvNeiCode = null;
    target.flAddImage = null;
    target.ivAddImage = null;
    target.flipLayout2 = null;
    target.tvShowBoxCode = null;
    target.ivShowCodeImage = null;
    target.ivShowVideo = null;
    target.mTextProgress = null;

    // Each listener holds the target; detaching it means a late click can no longer call OnClick
    // on an activity whose fields are already null.
    viewAddImage.setOnClickListener(null);
    viewAddImage = null;
    viewShowCodeImage.setOnClickListener(null);
    viewShowCodeImage = null;
    viewShowVideo.setOnClickListener(null);
    viewShowVideo = null;
    viewClickKd.setOnClickListener(null);
    viewClickKd = null;
    viewClickTp.setOnClickListener(null);
    viewClickTp = null;
    viewClickSx.setOnClickListener(null);
    viewClickSx = null;
    viewClickJx.setOnClickListener(null);
    viewClickJx = null;
    viewClickNext.setOnClickListener(null);
    viewClickNext = null;
    viewClickPz.setOnClickListener(null);
    viewClickPz = null;
    viewClickXc.setOnClickListener(null);
    viewClickXc = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
