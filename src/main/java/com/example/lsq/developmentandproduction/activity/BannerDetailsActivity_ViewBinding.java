/*
 * Connects BannerDetailsActivity's three view fields to views found by id under a root view, and
 * clears them again. The one-argument constructor uses the window's decor view as that root.
 * unbind can run only once, because it drops the stored target.
 */
package com.example.lsq.developmentandproduction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class BannerDetailsActivity_ViewBinding implements Unbinder {
  private BannerDetailsActivity target;

  @UiThread
  public BannerDetailsActivity_ViewBinding(BannerDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BannerDetailsActivity_ViewBinding(BannerDetailsActivity target, View source) {
    this.target = target;

    // These required lookups throw if an id is missing from the layout, so the activity's layout
    // must contain all three ids.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", BridgeWebView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind hit the exception above
    // instead of silently passing.
    this.target = null;

    target.progressbar = null;
    target.webView = null;
    target.image = null;
  }
}
