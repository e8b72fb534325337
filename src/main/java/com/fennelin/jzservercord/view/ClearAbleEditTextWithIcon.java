/*
 * An EditText whose right compound drawable switches to a clear icon while there is text, and back
 * to the drawable it started with while empty. A text watcher reapplies this choice after every
 * edit. A touch released within the icon's width of the right padding empties the field, and the
 * watcher then restores the original icon.
 */
package com.fennelin.jzservercord.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容时右侧显示清除图标，点击图标清空输入；左侧图标照常显示
 */
public class ClearAbleEditTextWithIcon extends EditText {

    private Drawable mClearDrawable;
    //布局里原有的右侧图标，无内容时显示
    private Drawable mRightDrawable;

    public ClearAbleEditTextWithIcon(Context context) {
        super(context);
        init();
    }

    public ClearAbleEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearAbleEditTextWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This is read before updateClearIcon first runs, because afterwards slot 2 may already
        // hold the clear icon. The slots are ordered left, top, right, bottom.
        mRightDrawable = getCompoundDrawables()[2];
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        // setCompoundDrawables uses each drawable's own bounds, so the icon needs bounds set here.
        // They form a square 1.2 times the text size, which is 24 pixels for 20-pixel text.
        mClearDrawable.setBounds(0, 0, size, size);
        // This is applied once here so that text already set from XML shows the clear icon from
        // the start.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mClearDrawable : mRightDrawable, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release inside the strip at the right edge counts, and the strip leaves out the
        // right padding. Returning true consumes the event so the base class does not handle it
        // too. With width 600, right padding 20 and a 24-pixel icon, any release at x 556 or more
        // clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
