/* Stand-in for the Getui push SDK's internal class (com.igexin.sdk.message.FeedbackCmdMessage), which no registry serves. */
package com.igexin.sdk.message;

public class FeedbackCmdMessage {

    public FeedbackCmdMessage(String p0, String p1, String p2, long p3, int p4) {
    }

    public FeedbackCmdMessage() {
    }
}
