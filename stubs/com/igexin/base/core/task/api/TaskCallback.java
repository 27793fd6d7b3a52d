/* Stand-in for the Getui push SDK's task API (com.igexin.base.core.task.api), which no registry serves: told of a task's result. */
package com.igexin.base.core.task.api;

public interface TaskCallback {
}
