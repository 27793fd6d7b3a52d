/* Stand-in for the Getui GTC dynamic-config module (com.getui.gtc.dyc), which no registry serves: a registered config listener. */
package com.getui.gtc.dyc.config;

public interface ConfigListener {
}
