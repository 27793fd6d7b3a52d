package com.kwad.sdk.components;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the KS ad SDK's component registry (not in the tree, not served): a component nobody registered is null. */
public final class ComponentManager {
  private static final Map<Class<?>, Object> COMPONENTS = new ConcurrentHashMap<>();

  private ComponentManager() {
  }

  public static <T> void put(Class<T> type, T component) {
    COMPONENTS.put(type, component);
  }

  @SuppressWarnings("unchecked")
  public static <T> T get(Class<T> type) {
    return (T) COMPONENTS.get(type);
  }
}
