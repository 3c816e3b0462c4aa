/*
 * Connects VideoCartActivity's bound fields and its click handler to views in its layout. The
 * constructors look up each required view from a root view and store it in the activity's field.
 * They also give the place-order and retry views debounced listeners that forward to the
 * activity's onClick. unbind undoes all of this exactly once, clearing the fields and the
 * listeners.
 */
package com.gallavik.ktuonlinestudy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoCartActivity_ViewBinding implements Unbinder {
  private VideoCartActivity target;

  /**
   * The two clickable views are kept only so that unbind can detach their listeners.
   */
  private View view7f080291;

  private View view7f08006f;

  /**
   * Using the window's decor view as the root lets the lookups find any view in the activity's
   * content.
   */
  public VideoCartActivity_ViewBinding(VideoCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoCartActivity_ViewBinding(final VideoCartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.mLoadingProgressbar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'mLoadingProgressbar'", ProgressBar.class);
    target.mNoNetworkContainer = Utils.findRequiredViewAsType(source, R.id.no_network_container, "field 'mNoNetworkContainer'", LinearLayout.class);
    target.mrecyclerView = Utils.findRequiredViewAsType(source, R.id.cart_recycler_view, "field 'mrecyclerView'", RecyclerView.class);
    target.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'mTotalTextView'", TextView.class);
    target.mNoRecordsContainer = Utils.findRequiredViewAsType(source, R.id.no_records_container, "field 'mNoRecordsContainer'", LinearLayout.class);
    target.mNoRecordsTxt = Utils.findRequiredViewAsType(source, R.id.txt_no_records, "field 'mNoRecordsTxt'", TextView.class);
    target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonsContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_place_order, "method 'onClick'");
    view7f080291 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
    view7f08006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoCartActivity target = this.target;
    // A second call throws, because target is set to null by the first. Afterwards the activity's
    // view fields are null and the two views no longer call back into it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingProgressbar = null;
    target.mNoNetworkContainer = null;
    target.mrecyclerView = null;
    target.mTotalTextView = null;
    target.mNoRecordsContainer = null;
    target.mNoRecordsTxt = null;
    target.mButtonsContainer = null;

    view7f080291.setOnClickListener(null);
    view7f080291 = null;
    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
  }
}
