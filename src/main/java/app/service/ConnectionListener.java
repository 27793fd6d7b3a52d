/*
 * Callback interface whose single method reports whether the connection attempt succeeded.
 */
package app.service;

/**
 * Told when ServiceClient has connected to the device-id service.
 */
public interface ConnectionListener {

    void connectSuccess(boolean connected);
}
