/*
 * Android service that checks a fixed list of file paths and reports the ones present as a single
 * string. findRootFiles asks isRootFilePresent about each entry of rootPaths, in array order, and
 * builds the result from the paths that match. Presence checks, binding, creation, start commands
 * and incoming messages are all passed to JniLib1623898157 with this object and a distinct integer
 * per call.
 */
package com.evdetra.zeus.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.bangcle.andJni.JniLib1623898157;

public class RootCheckService extends Service {
    /**
     * Array order sets the order of paths in the string that findRootFiles returns.
     */
    public static final String[] rootPaths = new String[]{"/sbin/.magisk/", "/sbin/.core/mirror", "/sbin/.core/img", "/sbin/.core/db-0/magisk.db"};
    public final Messenger messenger = new Messenger(new IncomingHandler());

    public String findRootFiles() {
        String tempFileStr = "";

        for (String rootPath : rootPaths) {
            if (this.isRootFilePresent(rootPath)) {
                tempFileStr = tempFileStr + rootPath + ",";
            }
        }

        String fileStr;
        // With no match the result is just "false"; otherwise each match keeps its trailing comma,
        // so matches on the first two paths give "true;/sbin/.magisk/,/sbin/.core/mirror,".
        if (tempFileStr.length() > 0) {
            fileStr = "true;" + tempFileStr;
        } else {
            fileStr = "false";
        }

        return fileStr;
    }

    public boolean isRootFilePresent(String aPath) {
        return JniLib1623898157.cZ(this, aPath, 100);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return (IBinder) JniLib1623898157.cL(this, intent, 101);
    }

    @Override
    public void onCreate() {
        JniLib1623898157.cV(this, 102);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return JniLib1623898157.cI(this, intent, flags, startId, 103);
    }

    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            JniLib1623898157.cV(this, msg, 99);
        }
    }
}
