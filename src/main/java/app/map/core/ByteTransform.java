/*
 * Chains byte-array transformations: each link may hold a next link, and transform runs the whole
 * next chain before this link's own apply step. Subclasses supply apply, and any of the listed
 * checked exceptions it throws passes out of transform unchanged.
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

public abstract class ByteTransform {

    public ByteTransform next;

    public ByteTransform() {
    }

    public ByteTransform(ByteTransform next) {
        this.next = next;
    }

    /**
     * Recursion reaches the end of the chain first, so for A with next B with next C the result is
     * A.apply(B.apply(C.apply(bytes))). The chain must end at a link whose next is null.
     */
    public final byte[] transform(byte[] bytes)
            throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        if (this.next != null)
            return this.apply(this.next.transform(bytes));
        return this.apply(bytes);
    }

    public abstract byte[] apply(byte[] bytes) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;


}
