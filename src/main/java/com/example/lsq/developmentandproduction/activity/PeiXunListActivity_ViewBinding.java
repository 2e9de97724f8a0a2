/*
 * ButterKnife Unbinder for PeiXunListActivity. The constructor finds the list, the refresh layout
 * and the no-data layout in a source view and assigns them to the activity's fields. unbind clears
 * those fields again. Each lookup is required, so a missing or wrongly typed view throws an
 * exception during binding.
 */
package com.example.lsq.developmentandproduction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds PeiXunListActivity's views.
 */
public class PeiXunListActivity_ViewBinding implements Unbinder {
  private PeiXunListActivity target;

  @UiThread
  public PeiXunListActivity_ViewBinding(PeiXunListActivity target) {
    // With no explicit source, views are searched from the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeiXunListActivity_ViewBinding(PeiXunListActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.relaNodata = Utils.findRequiredViewAsType(source, R.id.rela_nodata, "field 'relaNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeiXunListActivity target = this.target;
    // unbind may run only once: target is cleared before the fields, so a second call throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.smartRefresh = null;
    target.relaNodata = null;
  }
}
