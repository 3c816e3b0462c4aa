/*
 * Binds VideoDetailActivity's retry button so that a click calls its onRetry, through a debounced
 * listener that ignores quick repeated taps. The button must exist in the layout, or construction
 * fails. unbind may be called only once; it detaches the listener and releases the activity.
 * The superclass binds both of SubjectVideoDetailActivity's retry buttons first; the listener set
 * here replaces its one on btn_retry, so a tap retries once.
 */
package com.gallavik.ktuonlinestudy;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoDetailActivity_ViewBinding extends SubjectVideoDetailActivity_ViewBinding {
  private VideoDetailActivity target;

  private View view7f08006f;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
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
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f08006f.setOnClickListener(null);
    view7f08006f = null;

    super.unbind();
  }
}
