/* Stand-in for the ZXID SDK's module base (com.zx.module, not served): a module's failure. */
package com.zx.module.exception;

public class ZXModuleOnDestroyException extends Exception {
}
