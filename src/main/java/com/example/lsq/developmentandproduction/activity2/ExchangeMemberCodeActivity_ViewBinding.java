/*
 * Connects ExchangeMemberCodeActivity's annotated fields to the views in its layout and routes
 * clicks on the button and the record link to onViewClicked. The constructor looks each view up
 * under a root view and keeps the two clickable views so that unbind can remove their listeners
 * and clear every bound field.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;

public class ExchangeMemberCodeActivity_ViewBinding implements Unbinder {
  private ExchangeMemberCodeActivity target;

  private View btnView;

  private View tvRecordView;

  @UiThread
  public ExchangeMemberCodeActivity_ViewBinding(ExchangeMemberCodeActivity target) {
    // The window's decor view is used as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeMemberCodeActivity_ViewBinding(final ExchangeMemberCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the string names the
    // field in that error message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    // Kept so that unbind can detach this listener later.
    btnView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeMemberCodeActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners stops the activity and these views from keeping references
    // to each other.
    target.tvTime = null;
    target.et = null;
    target.btn = null;
    target.tvRecord = null;

    btnView.setOnClickListener(null);
    btnView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
  }
}
