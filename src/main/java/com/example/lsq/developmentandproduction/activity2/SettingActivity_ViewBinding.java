/*
 * Looks up SettingActivity's views by id, stores them in the activity's fields, and routes clicks
 * on seven of them to onViewClicked. Construction does all the binding at once. unbind undoes it
 * by clearing the fields and the listeners, and it may be called only once. The one-argument
 * constructor binds against the activity's decor view.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;

/**
 * Binds SettingActivity's views and routes clicks to onViewClicked.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there rejects a second call.
   */
  private SettingActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners, including
   * ll_contact_customer_service, which has no field on the activity.
   */
  private View llChangePhoneView;

  private View llChangepwdView;

  private View llBindWechatView;

  private View llBindQqView;

  private View llBindDeviceView;

  private View llContactCustomerServiceView;

  private View tvLogOutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout, naming the field and method in its
    // message; castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_change_phone, "field 'llChangePhone' and method 'onViewClicked'");
    target.llChangePhone = Utils.castView(view, R.id.ll_change_phone, "field 'llChangePhone'", LinearLayout.class);
    llChangePhoneView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks. The clicked view is passed on
    // so that onViewClicked can tell the rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views like this get no listener and no saved view reference.
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_changepwd, "field 'llChangepwd' and method 'onViewClicked'");
    target.llChangepwd = Utils.castView(view, R.id.ll_changepwd, "field 'llChangepwd'", LinearLayout.class);
    llChangepwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBindWechat = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat, "field 'tvBindWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bind_wechat, "field 'llBindWechat' and method 'onViewClicked'");
    target.llBindWechat = Utils.castView(view, R.id.ll_bind_wechat, "field 'llBindWechat'", LinearLayout.class);
    llBindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBindQq = Utils.findRequiredViewAsType(source, R.id.tv_bind_qq, "field 'tvBindQq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bind_qq, "field 'llBindQq' and method 'onViewClicked'");
    target.llBindQq = Utils.castView(view, R.id.ll_bind_qq, "field 'llBindQq'", LinearLayout.class);
    llBindQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bind_device, "field 'llBindDevice' and method 'onViewClicked'");
    target.llBindDevice = Utils.castView(view, R.id.ll_bind_device, "field 'llBindDevice'", LinearLayout.class);
    llBindDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_out, "field 'tvLogOut' and method 'onViewClicked'");
    target.tvLogOut = Utils.castView(view, R.id.tv_log_out, "field 'tvLogOut'", TextView.class);
    tvLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This row is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_contact_customer_service, "method 'onViewClicked'");
    llContactCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared so they no longer point at views after unbind.
    target.llChangePhone = null;
    target.tvVersionName = null;
    target.llChangepwd = null;
    target.tvBindWechat = null;
    target.llBindWechat = null;
    target.tvBindQq = null;
    target.llBindQq = null;
    target.llBindDevice = null;
    target.tvLogOut = null;

    // Removing each listener drops the anonymous listener, and with it that listener's reference
    // to the activity.
    llChangePhoneView.setOnClickListener(null);
    llChangePhoneView = null;
    llChangepwdView.setOnClickListener(null);
    llChangepwdView = null;
    llBindWechatView.setOnClickListener(null);
    llBindWechatView = null;
    llBindQqView.setOnClickListener(null);
    llBindQqView = null;
    llBindDeviceView.setOnClickListener(null);
    llBindDeviceView = null;
    llContactCustomerServiceView.setOnClickListener(null);
    llContactCustomerServiceView = null;
    tvLogOutView.setOnClickListener(null);
    tvLogOutView = null;
  }
}
