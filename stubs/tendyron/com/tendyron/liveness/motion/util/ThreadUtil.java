// Stand-in for the motion-liveness SDK's thread helper: runs work off the calling thread.
package com.tendyron.liveness.motion.util;

public class ThreadUtil {
    public static void runInThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
