/* Stand-in for the Getui push SDK's internal class (com.igexin.sdk.main.FeedbackImpl), which no registry serves. */
package com.igexin.sdk.main;

public class FeedbackImpl {

    private static final FeedbackImpl INSTANCE = new FeedbackImpl();


    public static FeedbackImpl getInstance() {

        return INSTANCE;

    }

    public void feedbackMultiBrandMessageAction(org.json.JSONObject p0, String p1) {
    }

    public static void feedbackMessageAction(com.igexin.push.extension.mod.PushTaskBean p0, String p1) {
    }

    public void feedbackMessageAction(com.igexin.push.extension.mod.PushTaskBean taskBean, String actionId, String extra) {
        feedbackMessageAction(taskBean, actionId);
    }

    public static Object asyncFeedback(Runnable p0) {
        return null;
    }
}
