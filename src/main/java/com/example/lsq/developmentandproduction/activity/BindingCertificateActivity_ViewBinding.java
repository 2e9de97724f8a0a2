/*
 * Binds BindingCertificateActivity's four view fields to views found by id, connects clicks on the
 * add view to onViewClicked, and undoes both in unbind. It keeps its own reference to the add
 * view, so unbind can detach the listener after the activity's field has been nulled. unbind can
 * run only once, because it drops the stored target and throws on a second call.
 */
package com.example.lsq.developmentandproduction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BindingCertificateActivity_ViewBinding implements Unbinder {
  private BindingCertificateActivity target;

  private View tvAddView;

  @UiThread
  public BindingCertificateActivity_ViewBinding(BindingCertificateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingCertificateActivity_ViewBinding(final BindingCertificateActivity target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    // The add view is looked up once and used for both the field and the click binding. The
    // description names both uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks and then forwards the click
    // to onViewClicked, where the three-certificate limit is checked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.relaNodata = Utils.findRequiredViewAsType(source, R.id.rela_nodata, "field 'relaNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingCertificateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.listView = null;
    target.smartRefresh = null;
    target.tvAdd = null;
    target.relaNodata = null;

    // The listener is removed through tvAddView because target.tvAdd was already nulled above;
    // this also drops the listener's hold on the activity.
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
