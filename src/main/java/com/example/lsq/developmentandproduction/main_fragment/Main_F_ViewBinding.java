/*
 * Binds four required views from the fragment's layout into Main_F's fields, and unbind nulls them
 * again. No listeners are attached, so unbinding only clears fields.
 */
package com.example.lsq.developmentandproduction.main_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds Main_F's views.
 */
public class Main_F_ViewBinding implements Unbinder {
  private Main_F target;

  /**
   * Each lookup throws if its id is absent from source or is not of the stated class.
   */
  @UiThread
  public Main_F_ViewBinding(Main_F target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.smartrefresh = Utils.findRequiredViewAsType(source, R.id.smartrefresh, "field 'smartrefresh'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Main_F target = this.target;
    // The target is nulled before the fields, so a repeated call fails fast rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.smartrefresh = null;
    target.tvTitle = null;
    target.tvLeft = null;
  }
}
