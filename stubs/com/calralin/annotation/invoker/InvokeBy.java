package com.calralin.annotation.invoker;

/** Stand-in for the KS ad SDK's InvokeBy marker (not in the tree, not served): names the ForInvoker method that calls this one. */
public @interface InvokeBy {
  Class<?> invokerClass();

  String methodId();
}
