/* Stand-in for the Getui push SDK's service listener (com.igexin.push.task.ServiceListener), which no registry serves: told when the push service starts and stops. */
package com.igexin.push.task;

public interface ServiceListener {
    void onStart();

    void onStop();
}
