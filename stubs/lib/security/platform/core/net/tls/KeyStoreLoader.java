/* Stand-in for VENDOR (lib.security.platform.core.net.tls.KeyStoreLoader), which no registry serves. */
package lib.security.platform.core.net.tls;

public class KeyStoreLoader {

    public KeyStoreLoader(java.io.InputStream p0, String p1) {
    }

    public KeyStoreLoader() {
    }
}
