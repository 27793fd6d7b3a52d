/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: a text encrypted with the secret (CipherUtils), as Base64 text; empty when it can't be. */
package com.efs.sdk.base.core.util.crypto;

import com.efs.sdk.base.core.util.codec.CipherUtils;
import com.efs.sdk.base.core.util.codec.EncodeUtils;

public final class AesCipher {
    public static String encryptString(String content, String secret) {
        byte[] bytes = CipherUtils.encryptString(content, secret);
        return bytes == null ? "" : EncodeUtils.base64Encode(bytes);
    }
}
