/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the controller that a module's bridge drives (ClientService). */
package com.zx.a.identifier;

public interface ConfigSource {
}
