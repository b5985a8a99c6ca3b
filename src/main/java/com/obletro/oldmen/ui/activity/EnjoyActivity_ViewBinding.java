/*
 * Connects an EnjoyActivity to its layout. The constructor looks up the banner, six LabView tiles
 * and the search text by id, stores them in the activity's fields, and routes clicks on every tile
 * to the activity's onViewClicked. It keeps its own references to the six tile views so that
 * unbind can detach their listeners and then clear the activity's fields. Construct it once per
 * layout on the UI thread; unbind may run only once.
 */
package com.obletro.oldmen.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletro.oldmen.R;
import com.obletro.oldmen.widget.LabView;
import com.youth.banner.Banner;

public class EnjoyActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind sees null and throws.
   */
  private EnjoyActivity target;

  /**
   * These are the same tile views that are also stored in target; they are held here so unbind can
   * remove their click listeners.
   */
  private View viewLab1;
  private View viewLab2;
  private View viewLab3;
  private View viewLab4;
  private View viewLab5;
  private View viewLab6;

  @UiThread
  public EnjoyActivity_ViewBinding(final EnjoyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the quoted field when the id is missing
    // from source, so a layout without these views cannot be bound.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.lab1, "field 'lab1' and method 'onViewClicked'");
    target.lab1 = Utils.castView(view, R.id.lab1, "field 'lab1'", LabView.class);
    viewLab1 = view;
    // The debouncing listener drops rapid repeated clicks. All six tiles pass the clicked view, so
    // onViewClicked has to tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lab2, "field 'lab2' and method 'onViewClicked'");
    target.lab2 = Utils.castView(view, R.id.lab2, "field 'lab2'", LabView.class);
    viewLab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lab3, "field 'lab3' and method 'onViewClicked'");
    target.lab3 = Utils.castView(view, R.id.lab3, "field 'lab3'", LabView.class);
    viewLab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lab4, "field 'lab4' and method 'onViewClicked'");
    target.lab4 = Utils.castView(view, R.id.lab4, "field 'lab4'", LabView.class);
    viewLab4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lab5, "field 'lab5' and method 'onViewClicked'");
    target.lab5 = Utils.castView(view, R.id.lab5, "field 'lab5'", LabView.class);
    viewLab5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lab6, "field 'lab6' and method 'onViewClicked'");
    target.lab6 = Utils.castView(view, R.id.lab6, "field 'lab6'", LabView.class);
    viewLab6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textSearch = Utils.findRequiredViewAsType(source, R.id.textSearch, "field 'textSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnjoyActivity target = this.target;
    // Guards against a double unbind; target is cleared right after, so this check trips on the
    // next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.lab1 = null;
    target.lab2 = null;
    target.lab3 = null;
    target.lab4 = null;
    target.lab5 = null;
    target.lab6 = null;
    target.textSearch = null;

    // Removing the listeners drops the inner classes' hold on target, which each of them captures.
    viewLab1.setOnClickListener(null);
    viewLab1 = null;
    viewLab2.setOnClickListener(null);
    viewLab2 = null;
    viewLab3.setOnClickListener(null);
    viewLab3 = null;
    viewLab4.setOnClickListener(null);
    viewLab4 = null;
    viewLab5.setOnClickListener(null);
    viewLab5 = null;
    viewLab6.setOnClickListener(null);
    viewLab6 = null;
  }
}
