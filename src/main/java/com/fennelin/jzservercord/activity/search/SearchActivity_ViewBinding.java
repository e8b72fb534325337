/*
 * Binds each of SearchActivity's annotated views by id into its field and routes clicks on
 * bt_quxiao and gengduo to onViewClicked. Every lookup is required, so a layout missing any of
 * these ids fails during construction with the quoted field description. unbind reverses the
 * binding: it nulls the fields and detaches both click listeners.
 */
package com.fennelin.jzservercord.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;
import com.fennelin.jzservercord.view.FlowGroupView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View btQuxiaoView;

  private View gengduoView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", ClearAbleEditTextWithIcon.class);
    View view;
    // Both clickable views are also kept in their own fields so unbind can remove their listeners
    // after the target's fields are nulled.
    view = Utils.findRequiredView(source, R.id.bt_quxiao, "field 'btQuxiao' and method 'onViewClicked'");
    target.btQuxiao = Utils.castView(view, R.id.bt_quxiao, "field 'btQuxiao'", TextView.class);
    btQuxiaoView = view;
    // A debouncing listener, so rapid repeat taps do not call onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hotSearchFlowLayout = Utils.findRequiredViewAsType(source, R.id.hotSearchFlowLayout, "field 'hotSearchFlowLayout'", FlowGroupView.class);
    target.hotSearchLayout = Utils.findRequiredViewAsType(source, R.id.hotSearchLayout, "field 'hotSearchLayout'", LinearLayout.class);
    target.lishi_jilv = Utils.findRequiredViewAsType(source, R.id.lishi_jilv, "field 'lishi_jilv'", FlowGroupView.class);
    target.lishi = Utils.findRequiredViewAsType(source, R.id.lishi, "field 'lishi'", LinearLayout.class);
    target.noUi = Utils.findRequiredViewAsType(source, R.id.no_ui, "field 'noUi'", LinearLayout.class);
    target.listYingyong = Utils.findRequiredViewAsType(source, R.id.list_yingyong, "field 'listYingyong'", RecyclerView.class);
    target.listZixun = Utils.findRequiredViewAsType(source, R.id.list_zixun, "field 'listZixun'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.gengduo, "field 'gengduo' and method 'onViewClicked'");
    target.gengduo = Utils.castView(view, R.id.gengduo, "field 'gengduo'", TextView.class);
    gengduoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yesUi = Utils.findRequiredViewAsType(source, R.id.yes_ui, "field 'yesUi'", LinearLayout.class);
    target.null_wz = Utils.findRequiredViewAsType(source, R.id.null_wz, "field 'null_wz'", TextView.class);
    target.null_yy = Utils.findRequiredViewAsType(source, R.id.null_yy, "field 'null_yy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The target is cleared before anything else, so a second unbind call fails here instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding view references after unbinding.
    target.searchEt = null;
    target.btQuxiao = null;
    target.hotSearchFlowLayout = null;
    target.hotSearchLayout = null;
    target.lishi_jilv = null;
    target.lishi = null;
    target.noUi = null;
    target.listYingyong = null;
    target.listZixun = null;
    target.gengduo = null;
    target.yesUi = null;
    target.null_wz = null;
    target.null_yy = null;

    // Removing the listeners drops the views' references back to the target.
    btQuxiaoView.setOnClickListener(null);
    btQuxiaoView = null;
    gengduoView.setOnClickListener(null);
    gengduoView = null;
  }
}
