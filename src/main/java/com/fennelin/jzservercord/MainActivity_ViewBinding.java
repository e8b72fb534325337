/*
 * Looks up five views of a MainActivity by resource id and stores each one, cast to its declared
 * widget type, in the activity's matching field; unbind clears those fields again. No click
 * listeners are registered, so unbinding only drops references.
 */
package com.fennelin.jzservercord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.view.MyViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set or the first required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException naming the quoted field if the id is
        // absent or the view has another type, so one bad view stops the constructor before the
        // later fields are filled.
        target.shaoma = Utils.findRequiredViewAsType(source, R.id.shaoma, "field 'shaoma'", EditText.class);
        target.fragmentVp = Utils.findRequiredViewAsType(source, R.id.fragment_vp, "field 'fragmentVp'", MyViewPager.class);
        target.todayTab = Utils.findRequiredViewAsType(source, R.id.today_tab, "field 'todayTab'", RadioButton.class);
        target.settingsTab = Utils.findRequiredViewAsType(source, R.id.settings_tab, "field 'settingsTab'", RadioButton.class);
        target.tabsRg = Utils.findRequiredViewAsType(source, R.id.tabs_rg, "field 'tabsRg'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // The first call sets this.target to null, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shaoma = null;
        target.fragmentVp = null;
        target.todayTab = null;
        target.settingsTab = null;
        target.tabsRg = null;
    }
}
