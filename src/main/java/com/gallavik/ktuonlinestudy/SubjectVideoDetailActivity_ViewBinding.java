/*
 * Binds SubjectVideoDetailActivity's two retry buttons (the error view's and the no-network view's)
 * so that a click calls its onRetry, through a debounced listener that ignores quick repeated taps.
 * The buttons must exist in the layout, or construction fails. unbind may be called only once.
 */
package com.gallavik.ktuonlinestudy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SubjectVideoDetailActivity_ViewBinding implements Unbinder {
  private SubjectVideoDetailActivity target;

  private View view7f090137;

  private View view7f08006f;

  public SubjectVideoDetailActivity_ViewBinding(SubjectVideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubjectVideoDetailActivity_ViewBinding(final SubjectVideoDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_retry, "method 'onRetry'");
    view7f090137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onRetry'");
    view7f08006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
  }

  @Override
  public void unbind() {
    SubjectVideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f090137.setOnClickListener(null);
    view7f090137 = null;
    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
  }
}
