/* Stand-in for the vivo push SDK's internal class (com.vivo.push.command.PostResultRunnable), which no registry serves. */
package com.vivo.push.command;

public class PostResultRunnable implements Runnable {

    public PostResultRunnable(com.vivo.push.command.ClickActionHandler p0, com.vivo.push.model.UPSNotificationMessage p1) {
    }

    public PostResultRunnable() {
    }

    @Override
    public void run() {
    }
}
