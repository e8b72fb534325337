// Stand-in for the H5 module's constants: image size limit (KB), file folder, preferences file.
package com.ralmetra.ui.h5.js;

import android.os.Environment;

public class Constant {
    public static final int FILE_SIZE = 200;
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/h5/files";
    public static final String PREF_FILE = "h5_js";
}
