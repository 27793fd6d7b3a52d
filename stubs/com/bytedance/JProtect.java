/*
 * Stand-in for the ad SDK's protection marker (com.bytedance, not served): the SDK's build protects the methods it
 * marks; here the mark does nothing.
 */
package com.bytedance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface JProtect {
}
