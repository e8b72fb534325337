/*
 * Connects CardPackageActivity's annotated fields to views in its layout and forwards clicks on
 * the back and add views to onViewClicked. The constructor looks up each view by id. The two
 * clickable views are also kept in fields here so unbind can remove their listeners. unbind clears
 * the target's view fields and listeners and can run only once; a second call throws.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.R;

public class CardPackageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses the null to detect a repeated call.
   */
  private CardPackageActivity target;

  /**
   * Kept only so unbind can detach the listener set on it.
   */
  private View ivBackView;
  private View tianjiaView;

  @UiThread
  public CardPackageActivity_ViewBinding(CardPackageActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set,
    // or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardPackageActivity_ViewBinding(final CardPackageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores repeated taps that arrive before it re-enables itself, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a listener are found and cast in one call; a view of the wrong class makes the
    // cast throw, naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tianjia, "field 'tianjia' and method 'onViewClicked'");
    target.tianjia = Utils.castView(view, R.id.tianjia, "field 'tianjia'", LinearLayout.class);
    tianjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.guohui = Utils.findRequiredViewAsType(source, R.id.guohui, "field 'guohui'", ImageView.class);
    target.shenfenzheng = Utils.findRequiredViewAsType(source, R.id.shenfenzheng, "field 'shenfenzheng'", TextView.class);
    target.sfBj = Utils.findRequiredViewAsType(source, R.id.sf_bj, "field 'sfBj'", LinearLayout.class);
    target.jiashi = Utils.findRequiredViewAsType(source, R.id.jiashi, "field 'jiashi'", ImageView.class);
    target.jiashizheng = Utils.findRequiredViewAsType(source, R.id.jiashizheng, "field 'jiashizheng'", TextView.class);
    target.jszBj = Utils.findRequiredViewAsType(source, R.id.jsz_bj, "field 'jszBj'", LinearLayout.class);
    target.xingshi = Utils.findRequiredViewAsType(source, R.id.xingshi, "field 'xingshi'", ImageView.class);
    target.xingshizheng = Utils.findRequiredViewAsType(source, R.id.xingshizheng, "field 'xingshizheng'", TextView.class);
    target.xszBj = Utils.findRequiredViewAsType(source, R.id.xsz_bj, "field 'xszBj'", LinearLayout.class);
    target.shebao = Utils.findRequiredViewAsType(source, R.id.shebao, "field 'shebao'", ImageView.class);
    target.shebaoka = Utils.findRequiredViewAsType(source, R.id.shebaoka, "field 'shebaoka'", TextView.class);
    target.sbkBj = Utils.findRequiredViewAsType(source, R.id.sbk_bj, "field 'sbkBj'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.sf_name, "field 'name'", TextView.class);
    target.sfHm = Utils.findRequiredViewAsType(source, R.id.sf_hm, "field 'sfHm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardPackageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.bj = null;
    target.tianjia = null;
    target.guohui = null;
    target.shenfenzheng = null;
    target.sfBj = null;
    target.jiashi = null;
    target.jiashizheng = null;
    target.jszBj = null;
    target.xingshi = null;
    target.xingshizheng = null;
    target.xszBj = null;
    target.shebao = null;
    target.shebaoka = null;
    target.sbkBj = null;
    target.name = null;
    target.sfHm = null;

    // The listeners are removed as well, because each anonymous listener holds the activity, and
    // nulling the fields alone would leave the views pointing at it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tianjiaView.setOnClickListener(null);
    tianjiaView = null;
  }
}
