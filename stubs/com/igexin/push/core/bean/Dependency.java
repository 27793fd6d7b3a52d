/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.Dependency), which no registry serves. */
package com.igexin.push.core.bean;

public class Dependency {

    public static java.util.List<java.lang.String> dependencies = new java.util.concurrent.CopyOnWriteArrayList<>();

    public int refCount;

    public static String key;
}
