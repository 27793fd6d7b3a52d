/* Stand-in for the GDT ad SDK's plugin signature (com.qq.e, not served): no plugin is bundled, so none. */
package com.qq.e.comm.constants;

public final class Sig {
    public static final String ASSET_PLUGIN_SIG = null;
}
