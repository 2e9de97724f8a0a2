/*
 * Connects VIPActivity's nine view fields to views found under a root, routes clicks on tv_right
 * and tv_srue to onViewClicked, and undoes both in unbind. The one-argument constructor uses the
 * activity's window decor view as that root, and unbind may run only once per binding.
 */
package com.example.lsq.developmentandproduction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class VIPActivity_ViewBinding implements Unbinder {
  private VIPActivity target;

  /**
   * Both clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View tvRightView;
  private View tvSrueView;

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPActivity_ViewBinding(final VIPActivity target, View source) {
    this.target = target;

    View view;
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    // findRequiredView and castView are used separately because the plain View is needed to attach
    // the click listener. Both throw if the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run past the
    // first one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvKaoshinum = Utils.findRequiredViewAsType(source, R.id.tv_kaoshinum, "field 'tvKaoshinum'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_srue, "field 'tvSrue' and method 'onViewClicked'");
    target.tvSrue = Utils.castView(view, R.id.tv_srue, "field 'tvSrue'", TextView.class);
    tvSrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPActivity target = this.target;
    // target is nulled before anything else, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefresh = null;
    target.tvRight = null;
    target.recyclerView = null;
    target.circleIcon = null;
    target.tvUserName = null;
    target.tvKaoshinum = null;
    target.tvVipTime = null;
    target.tvSrue = null;
    target.ivVip = null;

    // Removing the listeners stops the two views from calling back into the activity after unbind.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvSrueView.setOnClickListener(null);
    tvSrueView = null;
  }
}
