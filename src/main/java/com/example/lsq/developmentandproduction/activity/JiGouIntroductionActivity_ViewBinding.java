/*
 * Binds the five views of JiGouIntroductionActivity's layout, four text views and one WebView, to
 * its fields, and unbind clears them. No click listeners are installed, so unbinding only nulls
 * the fields. It may happen once, and a second call throws.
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

public class JiGouIntroductionActivity_ViewBinding implements Unbinder {
  private JiGouIntroductionActivity target;

  @UiThread
  public JiGouIntroductionActivity_ViewBinding(JiGouIntroductionActivity target) {
    // Looks views up from the decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JiGouIntroductionActivity_ViewBinding(JiGouIntroductionActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, raises an error naming the quoted field.
    target.tvJiGouPhone = Utils.findRequiredViewAsType(source, R.id.tv_ji_gou_phone, "field 'tvJiGouPhone'", TextView.class);
    target.tvJiGouName = Utils.findRequiredViewAsType(source, R.id.tv_ji_gou_name, "field 'tvJiGouName'", TextView.class);
    target.tvJiGouAddress = Utils.findRequiredViewAsType(source, R.id.tv_ji_gou_address, "field 'tvJiGouAddress'", TextView.class);
    target.tvJiGouType = Utils.findRequiredViewAsType(source, R.id.tv_ji_gou_type, "field 'tvJiGouType'", TextView.class);
    target.tvJiGouIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_ji_gou_introduction, "field 'tvJiGouIntroduction'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiGouIntroductionActivity target = this.target;
    // A null target means unbind has already run, and this check makes a second call fail instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJiGouPhone = null;
    target.tvJiGouName = null;
    target.tvJiGouAddress = null;
    target.tvJiGouType = null;
    target.tvJiGouIntroduction = null;
  }
}
