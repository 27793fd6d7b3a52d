/* Stand-in for the Getui GTC dynamic-config module's result callback (com.getui.gtc.dyc.b.c), which no registry serves. */
package com.getui.gtc.dyc.b;

import java.util.Map;

public interface c {
    void b(String message);

    void a(Map headers, Map config);

    void a(Exception e);
}
