// Stand-in for the H5 module's toast helper.
package com.ralmetra.g;

import android.content.Context;
import android.widget.Toast;

public class CCBToastUtils {
    public static void cobp_d32of(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
