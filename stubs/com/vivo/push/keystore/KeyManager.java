/* Stand-in for VENDOR (com.vivo.push.keystore.KeyManager), which no registry serves. */
package com.vivo.push.keystore;

public interface KeyManager {
}
