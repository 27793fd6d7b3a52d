package com.kuaishou.aegon;

/** Stand-in for the Aegon network library's entry class (not in the tree, not served): only its package name is used. */
public final class Aegon {
  private Aegon() {
  }
}
