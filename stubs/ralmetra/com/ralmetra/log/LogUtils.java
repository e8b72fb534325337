// Stand-in for the H5 module's log helper.
package com.ralmetra.log;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
