/* Stand-in for the vivo push SDK's internal class (com.vivo.push.keystore.KeyManager), which no registry serves. */
package com.vivo.push.keystore;

public interface KeyManager {
}
