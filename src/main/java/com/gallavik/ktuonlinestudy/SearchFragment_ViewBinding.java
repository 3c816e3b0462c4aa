/*
 * Links the two retry buttons in a SearchFragment layout to its onErrorRetry and onRetry methods
 * through debounced click listeners, and removes those listeners on unbind.
 */
package com.gallavik.ktuonlinestudy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Both buttons are kept so unbind can detach their listeners.
   */
  private View view2131230840;

  private View view2131230831;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks the button; the text names the bound method for
    // its message.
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
    // unbind is allowed only once, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
