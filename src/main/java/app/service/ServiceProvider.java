/*
 * Single query through which callers ask a client whether ids are supported.
 */
package app.service;

/**
 * A device-id service client (ServiceClient): whether the bound service offers ids.
 */
public interface ServiceProvider {

    boolean isServiceSupported();
}
