// Stand-in for the JPush push service's JPushInterface (cn.jpush.android.api): no push connection
// is made here; the tags the app sets are kept in the "jpush" SharedPreferences under "tags".
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putStringSet("tags", tags).apply();
        if (debugMode) {
            Log.d(TAG, "setTags " + sequence + " " + tags);
        }
    }
}
