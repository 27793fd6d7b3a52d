/*
 * Shared death recipient that sets BatteryServiceClient.service to null once the linked remote
 * binder dies.
 */
package app.battery;

import android.os.IBinder;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
  public static final BinderDeathHandler instance = new BinderDeathHandler();

  private BinderDeathHandler() {
      
  }

  @Override
  public final void binderDied() {
    BatteryServiceClient.service = null;
  }
}
