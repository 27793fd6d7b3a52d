/* Stand-in for the vivo push SDK's internal class (com.vivo.push.command.TagSyncRemoveTask), which no registry serves. */
package com.vivo.push.command;

public class TagSyncRemoveTask implements Runnable {

    public TagSyncRemoveTask(com.vivo.push.command.TagSyncCommand p0, int p1, java.util.ArrayList<java.lang.String> p2, java.util.ArrayList<java.lang.String> p3, String p4) {
    }

    public TagSyncRemoveTask() {
    }

    @Override
    public void run() {
    }
}
