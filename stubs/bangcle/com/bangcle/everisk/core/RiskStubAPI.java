// Stand-in for the risk-control SDK's entry: its start is a licence-server check, which always refuses here.
package com.bangcle.everisk.core;

import android.content.Context;

public class RiskStubAPI {
    public static boolean initBangcleEverisk(Context context, String key) {
        return false;
    }
}
