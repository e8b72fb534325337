// Stand-in for an app-protection loader's install hook: the app's classes are not packed here, nothing to load.
package com.secneo.ccbFa;

import android.app.Application;

public class Helper {
    public static void install(Application application) {
    }
}
