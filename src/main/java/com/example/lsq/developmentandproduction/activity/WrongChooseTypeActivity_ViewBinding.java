/*
 * ButterKnife Unbinder for WrongChooseTypeActivity. The constructor finds five clickable text
 * views, stores each in both an activity field and a field of this class, and routes their clicks
 * to target.onViewClicked. It then binds three layouts and three labels without listeners. unbind
 * nulls every activity field and removes the listeners through the stored view references.
 */
package com.example.lsq.developmentandproduction.activity;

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
 * Binds WrongChooseTypeActivity's views and routes clicks to onViewClicked.
 */
public class WrongChooseTypeActivity_ViewBinding implements Unbinder {
  private WrongChooseTypeActivity target;

  /**
   * These copies let unbind remove listeners after the activity's own fields have been nulled.
   */
  private View chooseThreeView;

  private View chooseTwoView;

  private View chooseOneView;

  private View chooseTypeView;

  private View tvStartTestView;

  @UiThread
  public WrongChooseTypeActivity_ViewBinding(WrongChooseTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WrongChooseTypeActivity_ViewBinding(final WrongChooseTypeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is first found as a plain View to attach the listener,
    // then cast to TextView for the field; the description strings name the field and method in
    // the error raised for a missing view.
    View view;
    view = Utils.findRequiredView(source, R.id.choose_type, "field 'chooseType' and method 'onViewClicked'");
    target.chooseType = Utils.castView(view, R.id.choose_type, "field 'chooseType'", TextView.class);
    chooseTypeView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step has run on
    // the main thread, so a quick double tap reaches onViewClicked once; every clicked view goes
    // to the same method, which receives that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_one, "field 'chooseOne' and method 'onViewClicked'");
    target.chooseOne = Utils.castView(view, R.id.choose_one, "field 'chooseOne'", TextView.class);
    chooseOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_two, "field 'chooseTwo' and method 'onViewClicked'");
    target.chooseTwo = Utils.castView(view, R.id.choose_two, "field 'chooseTwo'", TextView.class);
    chooseTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_three, "field 'chooseThree' and method 'onViewClicked'");
    target.chooseThree = Utils.castView(view, R.id.choose_three, "field 'chooseThree'", TextView.class);
    chooseThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_test, "field 'tvStartTest' and method 'onViewClicked'");
    target.tvStartTest = Utils.castView(view, R.id.tv_start_test, "field 'tvStartTest'", TextView.class);
    tvStartTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These views only get fields assigned; they have no click handling.
    target.layoutOne = Utils.findRequiredViewAsType(source, R.id.layout_one, "field 'layoutOne'", LinearLayout.class);
    target.layoutTwo = Utils.findRequiredViewAsType(source, R.id.layout_two, "field 'layoutTwo'", LinearLayout.class);
    target.layoutThree = Utils.findRequiredViewAsType(source, R.id.layout_three, "field 'layoutThree'", LinearLayout.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongChooseTypeActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseType = null;
    target.chooseOne = null;
    target.chooseTwo = null;
    target.chooseThree = null;
    target.tvStartTest = null;
    target.layoutOne = null;
    target.layoutTwo = null;
    target.layoutThree = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;

    // Listeners are removed through the stored views because the target's fields were nulled
    // above.
    chooseThreeView.setOnClickListener(null);
    chooseThreeView = null;
    chooseTwoView.setOnClickListener(null);
    chooseTwoView = null;
    chooseOneView.setOnClickListener(null);
    chooseOneView = null;
    chooseTypeView.setOnClickListener(null);
    chooseTypeView = null;
    tvStartTestView.setOnClickListener(null);
    tvStartTestView = null;
  }
}
