/* Stand-in for VENDOR (lib.security.platform.core.net.tls.TlsSocketFactory), which no registry serves. */
package lib.security.platform.core.net.tls;

public class TlsSocketFactory {

    public static Object getInstance(android.content.Context p0) {
        return null;
    }

    public TlsSocketFactory(lib.security.platform.core.net.tls.KeyStoreLoader p0) {
    }

    public TlsSocketFactory() {
    }
}
