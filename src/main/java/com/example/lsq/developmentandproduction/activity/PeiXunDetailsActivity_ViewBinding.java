/*
 * Binds six views of the training-class detail layout into PeiXunDetailsActivity's fields by id,
 * and unbind sets them all back to null. No listeners are attached, so unbinding only clears
 * fields.
 */
package com.example.lsq.developmentandproduction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;

public class PeiXunDetailsActivity_ViewBinding implements Unbinder {
  private PeiXunDetailsActivity target;

  @UiThread
  public PeiXunDetailsActivity_ViewBinding(PeiXunDetailsActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeiXunDetailsActivity_ViewBinding(PeiXunDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not of the expected
    // class.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.tvPxbName = Utils.findRequiredViewAsType(source, R.id.tv_pxb_name, "field 'tvPxbName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeiXunDetailsActivity target = this.target;
    // unbind works only once; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.webView = null;
    target.tvPxbName = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.tvType = null;
  }
}
