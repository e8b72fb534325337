// Stand-in for the protector's native method table behind RootCheckService: a plain dispatch on the
// call's number (the last argument) that does what each service method needs.
package com.bangcle.andJni;

import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.evdetra.zeus.service.RootCheckService;

import java.io.File;

public class JniLib1623898157 {
    public static final String KEY_ROOT_FILES = "rootFiles";
    private static RootCheckService service;

    private static int number(Object[] args) {
        return (Integer) args[args.length - 1];
    }

    /** 100: isRootFilePresent(path). */
    public static boolean cZ(Object... args) {
        if (number(args) == 100) {
            return new File((String) args[1]).exists();
        }
        throw new IllegalArgumentException("no call " + number(args));
    }

    /** 101: onBind(intent), the service's messenger binder. */
    public static Object cL(Object... args) {
        if (number(args) == 101) {
            return ((RootCheckService) args[0]).messenger.getBinder();
        }
        throw new IllegalArgumentException("no call " + number(args));
    }

    /** 102: onCreate(); 99: IncomingHandler.handleMessage(msg), answered with findRootFiles() through replyTo. */
    public static void cV(Object... args) {
        switch (number(args)) {
            case 102:
                service = (RootCheckService) args[0];
                return;
            case 99:
                Message msg = (Message) args[1];
                if (msg.replyTo == null) {
                    return;
                }
                Message reply = Message.obtain(null, msg.what);
                Bundle data = new Bundle();
                data.putString(KEY_ROOT_FILES, service.findRootFiles());
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return;
            default:
                throw new IllegalArgumentException("no call " + number(args));
        }
    }

    /** 103: onStartCommand(intent, flags, startId). */
    public static int cI(Object... args) {
        if (number(args) == 103) {
            return Service.START_STICKY;
        }
        throw new IllegalArgumentException("no call " + number(args));
    }
}
