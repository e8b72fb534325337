/*
 * A ViewFlipper that shows one bulletin item at a time and, every 3 seconds, slides the current
 * item up and out while the next slides up from below. setAdapter rebuilds every child from an
 * adapter. For each item, onCreateViewHolder creates the view inside its own FrameLayout,
 * onBindViewHolder binds it to its data, and the holder is added in order. Flipping only runs when
 * there are at least two items.
 */
package com.fennelin.jzservercord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 公告栏：一次显示一条，定时向上滚动到下一条
 */
public class BulletinView extends ViewFlipper {

    public BulletinView(Context context) {
        super(context);
        init();
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height. Moving from 1 to 0 enters from one full
        // height below, and moving from 0 to -1 leaves one full height upward, each over 500 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public <T> void setAdapter(BulletinViewadapter<T> adapter) {
        // Stopping and clearing first lets setAdapter be called again without the old items or the
        // old timer remaining.
        stopFlipping();
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            //每条放在自己的容器里，适配器可以直接inflate到parent中
            FrameLayout holder = new FrameLayout(getContext());
            View itemView = adapter.onCreateViewHolder(inflater, holder, 0);
            // Inflating with attachToRoot true returns the holder itself, and attaching any other
            // way gives the view a parent; adding the view again in either case would throw
            // IllegalStateException.
            if (itemView != holder && itemView.getParent() == null) {
                holder.addView(itemView);
            }
            // getData must hold at least getItemCount entries, or get(i) throws.
            adapter.onBindViewHolder(itemView, i, adapter.getData().get(i));
            addView(holder);
        }
        if (adapter.getItemCount() > 1) {
            startFlipping();
        }
    }

    /**
     * getItemCount decides how many items are built, and getData supplies the item for each
     * position. onCreateViewHolder makes the view and always gets viewType 0 here, while
     * onBindViewHolder fills it in, and setAdapter ignores its return value.
     */
    public static abstract class BulletinViewadapter<T> {

        private List<T> mData;

        public BulletinViewadapter(List<T> data) {
            mData = data;
        }

        public List<T> getData() {
            return mData;
        }

        public abstract int getItemCount();

        public abstract View onBindViewHolder(View view, int pos, T data);

        protected abstract View onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);
    }
}
