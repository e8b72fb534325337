/*
 * An abstract adapter: subclasses report an item count and return a View for each position, given
 * a Context and an existing View.
 */
package com.fennelin.jzservercord.view;

import android.content.Context;
import android.view.View;

public abstract class RollingTextAdapter {

    public abstract int getCount();

    public abstract View getView(Context mContext, View view, int position);
}
