/*
 * Hooks the two retry buttons in the fragment's view to the fragment's onErrorRetry and onRetry
 * through ButterKnife's debouncing click listeners, and holds each button so that unbind can
 * detach its listener and drop the reference.
 */
package com.gallavik.ktuonlinestudy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyVideosFragment_ViewBinding implements Unbinder {
  private MyVideosFragment target;

  private View view2131230840;

  private View view2131230831;

  public MyVideosFragment_ViewBinding(final MyVideosFragment target, View source) {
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
    // A null target means the bindings are already released, so a repeat unbind throws rather than
    // touching the cleared button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
