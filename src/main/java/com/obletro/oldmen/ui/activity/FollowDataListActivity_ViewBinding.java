/*
 * Binds the two views that FollowDataListActivity marks with BindView, looking each one up by id
 * in the given root and failing if it is absent or of another type. unbind clears both fields and
 * may run only once.
 */
package com.obletro.oldmen.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.obletro.oldmen.R;

public class FollowDataListActivity_ViewBinding implements Unbinder {
  private FollowDataListActivity target;

  @UiThread
  public FollowDataListActivity_ViewBinding(FollowDataListActivity target) {
    // Without an explicit root, the lookups search the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowDataListActivity_ViewBinding(FollowDataListActivity target, View source) {
    this.target = target;

    target.layoutFollowHeader = Utils.findRequiredViewAsType(source, R.id.layoutFollowHeader, "field 'layoutFollowHeader'", FrameLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowDataListActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFollowHeader = null;
    target.layoutContent = null;
  }
}
