/*
 * A TimerTask that, each time its Timer fires, posts a message to a Handler. The Handler then
 * scrolls the ListView by 50 pixels over 1000 ms on the Handler's own thread.
 */
package com.fennelin.jzservercord.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.TimerTask;

/**
 * 定时平滑滚动 ListView
 */
public class TimerTaskForListViewRolling extends TimerTask {
    private ListView listView;
    /**
     * Bound to the looper of the constructing thread, so the task must be built on the UI thread
     * for the scrolling to run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.smoothScrollBy(50, 1000);
        }
    };

    public TimerTaskForListViewRolling(Context mContext, ListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // Views may only be changed on the UI thread, so the timer thread only sends a message.
        Message message = handler.obtainMessage();
        handler.sendMessage(message); // 发送message
    }


}
