// Stand-in for the bank's e-safe crypto SDK. It works only under a licence the bank issues; none can be
// verified here, so every licence is refused and, unlicensed, it encrypts, decrypts and identifies nothing ("").
package com.ccb.crypto.tp.tool;

import android.content.Context;
import android.util.Log;

public class eSafeLib {
    private static final String VERSION = "stand-in 1.0";

    public eSafeLib(Context context, String licence) {
        Log.w("eSafeLib", "licence refused: no licence can be verified");
    }

    public String syyEncrypt(String plain) {
        return "";
    }

    public String syyDecrypt(String cipher) {
        return "";
    }

    public String getSYS_CODE() {
        return "";
    }

    public String getAPP_NAME() {
        return "";
    }

    public String getMP_CODE() {
        return "";
    }

    public String getVersion() {
        return VERSION;
    }
}
