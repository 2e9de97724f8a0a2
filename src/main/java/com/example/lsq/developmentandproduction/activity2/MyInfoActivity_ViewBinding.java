/*
 * Connects MyInfoActivity's annotated fields to the views in its layout and routes clicks on the
 * icon and nickname rows to onViewClicked. unbind reverses this by clearing the fields and both
 * click listeners. The clickable views are kept in their own fields so their listeners can still
 * be removed after the activity's fields are nulled.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  /**
   * Kept so unbind can remove the listener after target.llIcon has been nulled.
   */
  private View llIconView;

  private View llNicknameView;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Uses the window's decor view as the root to search for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong type makes ButterKnife fail, and the quoted description is included in
    // its error message.
    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_icon, "field 'llIcon' and method 'onViewClicked'");
    target.llIcon = Utils.castView(view, R.id.ll_icon, "field 'llIcon'", LinearLayout.class);
    llIconView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_nickname, "field 'llNickname' and method 'onViewClicked'");
    target.llNickname = Utils.castView(view, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
    llNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A plain lookup with no listener, because tvPhone is display-only.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleIcon = null;
    target.llIcon = null;
    target.tvNickname = null;
    target.llNickname = null;
    target.tvPhone = null;

    // Listeners are cleared through the saved views, because the activity's copies are already
    // null.
    llIconView.setOnClickListener(null);
    llIconView = null;
    llNicknameView.setOnClickListener(null);
    llNicknameView = null;
  }
}
