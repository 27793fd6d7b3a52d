/* Stand-in for the Getui push SDK's internal class (com.igexin.base.kit.task.AbstractTask), which no registry serves. */
package com.igexin.base.kit.task;

public class AbstractTask {

    public void prepare() {
    }

    public void finish() {
    }

    public void execute() {
    }

    public boolean recurring;
}
