package com.calralin.annotation.invoker;

/** Stand-in for the KS ad SDK's ForInvoker marker (not in the tree, not served): marks the method that calls every InvokeBy method of its id. */
public @interface ForInvoker {
  String methodId();
}
