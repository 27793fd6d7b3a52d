/* Stand-in for the Getui GTC dynamic-config module's result callback base (com.getui.gtc.dyc.b.d), which no registry serves. */
package com.getui.gtc.dyc.b;

import java.util.Map;

public abstract class d implements c {
    @Override
    public void b(String message) {
    }

    @Override
    public void a(Map headers, Map config) {
    }

    @Override
    public void a(Exception e) {
    }
}
