/* Stand-in for the Getui push SDK's internal class (com.igexin.push.connection.task.PushRetryTask), which no registry serves. */
package com.igexin.push.connection.task;

public class PushRetryTask {
}
