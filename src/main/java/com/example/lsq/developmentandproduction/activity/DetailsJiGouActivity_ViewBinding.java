/*
 * Connects DetailsJiGouActivity's twelve bound fields to views in its layout and forwards clicks
 * on the details and more text views to onViewClicked. The constructors look up each id under the
 * given root, keep a private reference to each clickable view and install a listener on it. unbind
 * may run once: it nulls the activity's fields and then detaches those listeners.
 */
package com.example.lsq.developmentandproduction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DetailsJiGouActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the bindings as cleared.
   */
  private DetailsJiGouActivity target;

  /**
   * Held separately so that the listener can still be removed after unbind nulls target.tvDetails.
   */
  private View tvDetailsView;

  private View tvMoreView;

  @UiThread
  public DetailsJiGouActivity_ViewBinding(DetailsJiGouActivity target) {
    // Searches from the decor view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsJiGouActivity_ViewBinding(final DetailsJiGouActivity target, View source) {
    this.target = target;

    View view;
    target.tvJigouName = Utils.findRequiredViewAsType(source, R.id.tv_jigou_name, "field 'tvJigouName'", TextView.class);
    // The view is found once as a View and then cast for the field, so the listener goes on the
    // same object the field holds. A missing id or a wrong type raises an error naming the quoted
    // field and method.
    view = Utils.findRequiredView(source, R.id.tv_details, "field 'tvDetails' and method 'onViewClicked'");
    target.tvDetails = Utils.castView(view, R.id.tv_details, "field 'tvDetails'", TextView.class);
    tvDetailsView = view;
    // The listener captures the activity and calls its onViewClicked, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJigouJieshao = Utils.findRequiredViewAsType(source, R.id.tv_jigou_jieshao, "field 'tvJigouJieshao'", TextView.class);
    target.ivJigou = Utils.findRequiredViewAsType(source, R.id.iv_jigou, "field 'ivJigou'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPxbName = Utils.findRequiredViewAsType(source, R.id.tv_pxb_name, "field 'tvPxbName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsJiGouActivity target = this.target;
    // Guards against unbinding twice, which would otherwise fail on the nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJigouName = null;
    target.tvDetails = null;
    target.tvJigouJieshao = null;
    target.ivJigou = null;
    target.recyclerView = null;
    target.tvMore = null;
    target.tvPxbName = null;
    target.tvTime = null;
    target.tvType = null;
    target.tvAddress = null;
    target.smartRefresh = null;
    target.tvPhone = null;

    // Detaching each listener releases its captured reference to the activity.
    tvDetailsView.setOnClickListener(null);
    tvDetailsView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
