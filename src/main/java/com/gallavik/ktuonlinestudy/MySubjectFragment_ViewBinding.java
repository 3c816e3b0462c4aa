/*
 * Connects the two retry buttons in the fragment's view to the fragment's onErrorRetry and onRetry
 * through ButterKnife's debouncing click listeners. Each button is kept so that unbind can remove
 * its listener.
 */
package com.gallavik.ktuonlinestudy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MySubjectFragment_ViewBinding implements Unbinder {
  private MySubjectFragment target;

  private View view2131230840;

  private View view2131230831;

  public MySubjectFragment_ViewBinding(final MySubjectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'onErrorRetry'");
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onRetry'");
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: null means unbind already ran, so a second unbind throws
    // instead of touching the released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
