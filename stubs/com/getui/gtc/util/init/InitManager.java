/* Stand-in for the Getui GTC start-up manager (com.getui.gtc.util.init.InitManager), which no registry serves; nothing more is started here. */
package com.getui.gtc.util.init;

public final class InitManager {
    public static final class Holder {
        private static final InitManager INSTANCE = new InitManager();

        public static InitManager getInstance() {
            return INSTANCE;
        }
    }
}
