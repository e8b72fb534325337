/*
 * A click-listener type that only redeclares View.OnClickListener's onClick and adds nothing else.
 */
package com.fennelin.jzservercord.view;

import android.view.View;

public interface MarqueeTextViewClickListener extends View.OnClickListener {

    @Override
    void onClick(View v);
}
