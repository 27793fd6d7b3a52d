package com.kwad.sdk.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the KS ad SDK's service registry (not in the tree, not served): the program that hosts the SDK puts
 * its services here; a service nobody put is null.
 */
public final class ServiceProvider {
  private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

  private ServiceProvider() {
  }

  public static <T> void put(Class<T> type, T service) {
    SERVICES.put(type, service);
  }

  @SuppressWarnings("unchecked")
  public static <T> T get(Class<T> type) {
    return (T) SERVICES.get(type);
  }

  public static <T> T getService(Class<T> type) {
    return get(type);
  }
}
