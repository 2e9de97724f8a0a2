/*
 * Connects MyMsgActivity's three category icons, list, empty-state layout and refresh layout to
 * its annotated fields. Clicks on any icon are forwarded to onViewClicked, which reads the view id
 * to choose the category. unbind clears all six fields and removes the three listeners through
 * views saved here.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyMsgActivity_ViewBinding implements Unbinder {
  private MyMsgActivity target;

  /**
   * The three icon views are saved separately so unbind can clear their listeners after the
   * activity's fields are nulled.
   */
  private View ivMemberView;

  private View ivCertificateView;

  private View ivProblemView;

  @UiThread
  public MyMsgActivity_ViewBinding(MyMsgActivity target) {
    // Searches from the window's decor view, so every id must be inside the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMsgActivity_ViewBinding(final MyMsgActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes ButterKnife fail, with this description in the error message.
    view = Utils.findRequiredView(source, R.id.iv_member, "field 'ivMember' and method 'onViewClicked'");
    target.ivMember = Utils.castView(view, R.id.iv_member, "field 'ivMember'", ImageView.class);
    ivMemberView = view;
    // Debounced, so a quick double tap does not trigger two getData calls through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_certificate, "field 'ivCertificate' and method 'onViewClicked'");
    target.ivCertificate = Utils.castView(view, R.id.iv_certificate, "field 'ivCertificate'", ImageView.class);
    ivCertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_problem, "field 'ivProblem' and method 'onViewClicked'");
    target.ivProblem = Utils.castView(view, R.id.iv_problem, "field 'ivProblem'", ImageView.class);
    ivProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list, no-data layout and refresh layout are looked up without listeners; their behaviour
    // is set up in onCreate.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.relaNodata = Utils.findRequiredViewAsType(source, R.id.rela_nodata, "field 'relaNodata'", RelativeLayout.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMsgActivity target = this.target;
    // Binding can be cleared only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMember = null;
    target.ivCertificate = null;
    target.ivProblem = null;
    target.listview = null;
    target.relaNodata = null;
    target.smartRefresh = null;

    // Each icon's listener is removed before its saved reference is dropped.
    ivMemberView.setOnClickListener(null);
    ivMemberView = null;
    ivCertificateView.setOnClickListener(null);
    ivCertificateView = null;
    ivProblemView.setOnClickListener(null);
    ivProblemView = null;
  }
}
