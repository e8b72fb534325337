// Stand-in for the H5 module's application holder: gives the running application.
package com.ralmetra.ui.h5.js;

import android.app.Application;

public class BaseApplication {
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
