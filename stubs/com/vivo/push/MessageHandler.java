/* Stand-in for the vivo push SDK's internal class (com.vivo.push.MessageHandler), which no registry serves. */
package com.vivo.push;

public class MessageHandler {


    public void handle(com.vivo.push.PushCommand message) {
    }


    public void process(com.vivo.push.Message2 message) {
    }

    public final CommandMessage message;

    public MessageHandler(com.vivo.push.CommandMessage message) {
        this.message = message;
    }


    public android.content.Context context;
}
