// Stand-in for the liveness SDK's in-memory image store: captured images kept by key.
package com.sensetime.liveness.silent.util;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class SimpleImageStore {
    private static final SimpleImageStore INSTANCE = new SimpleImageStore();
    private final Map<String, Bitmap> images = new HashMap<>();

    public static SimpleImageStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Bitmap bitmap) {
        images.put(key, bitmap);
    }

    public synchronized Bitmap get(String key) {
        return images.get(key);
    }
}
