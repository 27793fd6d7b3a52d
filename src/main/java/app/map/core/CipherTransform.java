/*
 * Byte transform whose apply returns the result of CipherUtil.encrypt on the input. It declares
 * every checked exception that encryption can raise. The constructor that takes a ByteTransform
 * hands that transform to ByteTransform; apply itself does not call it.
 */
package app.map.core;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 密码转换器
 */
public final class CipherTransform extends ByteTransform {
    public CipherTransform(ByteTransform decorator) {
        super(decorator);
    }

    public CipherTransform() {
    }

    @Override
    public final byte[] apply(byte[] content) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        return CipherUtil.encrypt(content);
    }

}
