// Stand-in for the bank's identity-verification service: it is not available here, so it starts no
// verification and answers -1 (no request).
package com.ccb.identityverify.controller;

import android.content.Context;

import com.ralmetra.f.b.cobp_ftvfxor;

public class IdentityVerifyController {
    public int setOutActivity(Context context, String message, String realName, cobp_ftvfxor callback) {
        return -1;
    }
}
