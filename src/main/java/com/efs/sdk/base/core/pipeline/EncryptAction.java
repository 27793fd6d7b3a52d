/*
 * Default log encryption action that passes the data and the given secret string to CipherUtils
 * and reports 2 as its encryption type value. Any exception is logged and becomes a null result,
 * which EncryptHandler treats as "leave the body unchanged".
 */
package com.efs.sdk.base.core.pipeline;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.codec.CipherUtils;
import com.efs.sdk.base.processor.action.ILogEncryptAction;

import app.text.StringDecoder;

public final class EncryptAction implements ILogEncryptAction {
    @Override
    public final int getDeVal() {
        // EncryptHandler writes this value into the record's encryptType after a successful
        // encrypt.
        return 2;
    }

    @Override
    public final byte[] encrypt(String str, byte[] bArr) {
        try {
            // CipherUtils takes the data first and the secret second, the reverse of this method's
            // parameter order.
            return CipherUtils.encrypt(bArr, str);
        } catch (Exception e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
            return null;
        }
    }

    @Override
    public final byte[] decrypt(String str, byte[] bArr) {
        try {
            return CipherUtils.decrypt(bArr, str);
        } catch (Exception e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
            return null;
        }
    }
}
