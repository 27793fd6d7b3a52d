/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: encrypts a log body with the app's secret. */
package com.efs.sdk.base.processor.action;

public interface ILogEncryptAction {
    int getDeVal();

    byte[] encrypt(String secret, byte[] bytes);

    byte[] decrypt(String secret, byte[] bytes);
}
