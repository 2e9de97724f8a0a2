/*
 * Connects CheckTestActivity's annotated fields to views found in a layout and routes taps on the
 * tv_vip view to onViewClicked. The one-argument constructor searches the activity's decor view,
 * while the two-argument one looks up each required view and fails if a view is missing or has the
 * wrong type. unbind clears every field and detaches the click listener, and it may run only once.
 */
package com.example.lsq.developmentandproduction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class CheckTestActivity_ViewBinding implements Unbinder {
  private CheckTestActivity target;

  /**
   * The tapped view is kept so that unbind can remove the listener set on it.
   */
  private View tvVipView;

  @UiThread
  public CheckTestActivity_ViewBinding(CheckTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckTestActivity_ViewBinding(final CheckTestActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout1'", LinearLayout.class);
    target.layoutNoVip = Utils.findRequiredViewAsType(source, R.id.layout_no_vip, "field 'layoutNoVip'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", BridgeWebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    // A single lookup serves both the field and the click method, which is why the description
    // names both in any error message.
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onViewClicked'");
    target.tvVip = Utils.castView(view, R.id.tv_vip, "field 'tvVip'", TextView.class);
    tvVipView = view;
    // The debouncing listener filters out rapid repeated taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckTestActivity target = this.target;
    // target is set to null by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.layout1 = null;
    target.layoutNoVip = null;
    target.webView = null;
    target.progressbar = null;
    target.tvVip = null;

    tvVipView.setOnClickListener(null);
    tvVipView = null;
  }
}
