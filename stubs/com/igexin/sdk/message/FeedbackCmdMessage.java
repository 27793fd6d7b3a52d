/* Stand-in for the Getui push SDK's feedback message (com.igexin.sdk.message.FeedbackCmdMessage), which no registry serves: what the app is told about a message's feedback. */
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {
    private final String actionId;
    private final long timeStamp;
    private final int action;

    public FeedbackCmdMessage(String taskId, String messageId, String actionId, long timeStamp, int action) {
        super(null, taskId, messageId, null, null);
        this.actionId = actionId;
        this.timeStamp = timeStamp;
        this.action = action;
    }
}
