/*
 * Binds the views of ChooseTypeActivity's layout to its fields, sends clicks on four of them to
 * its onViewClicked, and undoes both in unbind. The one-argument constructor searches under the
 * window's decor view and passes that root to the two-argument one. That constructor fills eleven
 * fields in order and keeps its own reference to each clickable view. unbind may run only once,
 * after construction: it clears the activity's fields and then detaches the listeners through
 * those kept references.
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

public class ChooseTypeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ChooseTypeActivity target;

  /**
   * Each clickable view is kept here as well as in the activity, because unbind nulls the
   * activity's fields before it removes the click listeners from these views.
   */
  private View chooseOneView;

  private View chooseTwoView;

  private View chooseThreeView;

  private View tvStartTestView;

  @UiThread
  public ChooseTypeActivity_ViewBinding(ChooseTypeActivity target) {
    // Uses the decor view as the root so that every id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTypeActivity_ViewBinding(final ChooseTypeActivity target, View source) {
    this.target = target;

    View view;
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    // A view that also takes clicks is found once as a plain View and then cast for the field, so
    // the listener goes on the same object the field holds. The quoted description names the field
    // and method in the error raised when the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.choose_one, "field 'chooseOne' and method 'onViewClicked'");
    target.chooseOne = Utils.castView(view, R.id.choose_one, "field 'chooseOne'", TextView.class);
    chooseOneView = view;
    // All four listeners call the same onViewClicked, and the activity tells the sources apart by
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutOne = Utils.findRequiredViewAsType(source, R.id.layout_one, "field 'layoutOne'", LinearLayout.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_two, "field 'chooseTwo' and method 'onViewClicked'");
    target.chooseTwo = Utils.castView(view, R.id.choose_two, "field 'chooseTwo'", TextView.class);
    chooseTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutTwo = Utils.findRequiredViewAsType(source, R.id.layout_two, "field 'layoutTwo'", LinearLayout.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_three, "field 'chooseThree' and method 'onViewClicked'");
    target.chooseThree = Utils.castView(view, R.id.choose_three, "field 'chooseThree'", TextView.class);
    chooseThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutThree = Utils.findRequiredViewAsType(source, R.id.layout_three, "field 'layoutThree'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start_test, "field 'tvStartTest' and method 'onViewClicked'");
    target.tvStartTest = Utils.castView(view, R.id.tv_start_test, "field 'tvStartTest'", TextView.class);
    tvStartTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTypeActivity target = this.target;
    // A second unbind fails here instead of dereferencing the already nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOne = null;
    target.chooseOne = null;
    target.layoutOne = null;
    target.tvTwo = null;
    target.chooseTwo = null;
    target.layoutTwo = null;
    target.tvThree = null;
    target.chooseThree = null;
    target.layoutThree = null;
    target.tvStartTest = null;
    target.textView = null;

    // Removing each listener releases the anonymous class's captured reference to the activity.
    chooseOneView.setOnClickListener(null);
    chooseOneView = null;
    chooseTwoView.setOnClickListener(null);
    chooseTwoView = null;
    chooseThreeView.setOnClickListener(null);
    chooseThreeView = null;
    tvStartTestView.setOnClickListener(null);
    tvStartTestView = null;
  }
}
