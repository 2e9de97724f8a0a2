/*
 * Binds the views of a PeiXunActivity layout into the activity's fields and attaches click
 * handling to two of them; unbind reverses all of it. The constructor looks up each view by id
 * under a root view, casts it to the field's type, and keeps its own references to the two
 * clickable views so their listeners can be detached later. unbind may be called only once, after
 * which the activity's bound fields are null.
 */
package com.example.lsq.developmentandproduction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PeiXunActivity_ViewBinding implements Unbinder {
  private PeiXunActivity target;

  private View tvRightView;

  private View layoutSearchView;

  @UiThread
  public PeiXunActivity_ViewBinding(PeiXunActivity target) {
    // This form searches from the window's decor view, so the activity's content view has to be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeiXunActivity_ViewBinding(final PeiXunActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    // The raw view is kept here so unbind can still clear its listener after the activity's field
    // has been nulled.
    tvRightView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous click is
    // still being dispatched, so quick double taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.relaNodata = Utils.findRequiredViewAsType(source, R.id.rela_nodata, "field 'relaNodata'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch', method 'onViewClicked', and method 'onViewClicked'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both onViewClicked overloads run for every click on the search layout: the one taking
        // the view first, then the no-argument one.
        target.onViewClicked(clicked);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeiXunActivity target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.listView = null;
    target.smartRefresh = null;
    target.appBarLayout = null;
    target.relaNodata = null;
    target.layoutSearch = null;

    // Removing the listeners drops the anonymous handlers, which hold a reference to the activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
  }
}
