// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb): how a link into another app is opened.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Ask the user before handing the link to another app. */
        ASK
    }
}
