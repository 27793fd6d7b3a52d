/* Stand-in for the vivo push SDK's internal class (com.vivo.push.command.TagDeleteResultTask), which no registry serves. */
package com.vivo.push.command;

public class TagDeleteResultTask implements Runnable {

    public TagDeleteResultTask(com.vivo.push.command.TagSetHandler p0, int p1, java.util.List<java.lang.String> p2, java.util.List<java.lang.String> p3, String p4) {
    }

    public TagDeleteResultTask() {
    }

    @Override
    public void run() {
    }
}
