/*
 * Looks up the fragment's required views by id, assigns them into the fragment's fields, and
 * routes clicks on the search layout and the right-hand text to the fragment's onViewClicked. The
 * constructor does all binding, and unbind reverses it exactly once. The two clickable views are
 * held here so unbind can detach their listeners after the fragment's fields are cleared.
 */
package com.example.lsq.developmentandproduction.main_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds JiGouChaXun_F's views and routes clicks to onViewClicked.
 */
public class JiGouChaXun_F_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the binding as already
   * released.
   */
  private JiGouChaXun_F target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View tvRightView;

  private View layoutSearchView;

  /**
   * Any id missing from the source layout, or bound to a view of the wrong class, makes Utils
   * throw here with the quoted field description. The fragment is then left partly bound.
   */
  @UiThread
  public JiGouChaXun_F_ViewBinding(final JiGouChaXun_F target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    // A reference is kept because the fragment's layoutSearch field is nulled during unbind,
    // before the listener is removed.
    layoutSearchView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.relaNodata = Utils.findRequiredViewAsType(source, R.id.rela_nodata, "field 'relaNodata'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  /**
   * Clears the fragment's fields, then the listeners. A second call finds target null and throws
   * instead of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    JiGouChaXun_F target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSearch = null;
    target.tvLocation = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.listView = null;
    target.smartRefresh = null;
    target.relaNodata = null;
    target.appBarLayout = null;

    // Removing the listeners drops the anonymous classes' captured reference to the fragment.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
  }
}
