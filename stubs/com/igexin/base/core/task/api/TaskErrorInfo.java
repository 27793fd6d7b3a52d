/* Stand-in for the Getui push SDK's task API (com.igexin.base.core.task.api), which no registry serves: what a failed task retries with. */
package com.igexin.base.core.task.api;

public class TaskErrorInfo {
}
