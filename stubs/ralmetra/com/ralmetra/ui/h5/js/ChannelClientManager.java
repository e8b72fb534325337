// Stand-in for the H5 module's channel-client registry: no channel client is registered here, so an
// event reaches no one and has no answer (null).
package com.ralmetra.ui.h5.js;

import b.a.a.cobp_nseilw;

public class ChannelClientManager {
    public static String invoke(String eventId, String paramValue, cobp_nseilw callback) {
        return null;
    }

    public static String invoke(String eventId, String paramValue, String timeout, String clientId) {
        return null;
    }
}
