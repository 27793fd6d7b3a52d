/* Stand-in for the vivo push SDK's internal class (com.vivo.push.command.PushMessageTask), which no registry serves. */
package com.vivo.push.command;

public class PushMessageTask implements Runnable {

    public PushMessageTask(com.vivo.push.command.PushMessageCommand p0, com.vivo.push.model.UnvarnishedMessage p1) {
    }

    public PushMessageTask() {
    }

    @Override
    public void run() {
    }
}
