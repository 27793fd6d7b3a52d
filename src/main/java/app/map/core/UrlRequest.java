/*
 * A chain link that wraps its payload together with an encoded URL into one UTF-8 byte array. The
 * URL is formatted from the decoded urlFormat and urlArgs, passed through the encoder, then placed
 * between fixed decoded strings ahead of the payload.
 */
package app.map.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.text.StringDecoder;

final public class UrlRequest extends ByteChainLink {
    public Object[] urlArgs;
    public ByteTransform encoder;
    public String urlFormat;

    public UrlRequest(Context context, ByteChainLink next, ByteTransform encoder, String urlFormat, Object... urlArgs) {
        super(next);
        this.urlFormat = urlFormat;
        this.encoder = encoder;
        this.urlArgs = urlArgs;
    }

    @Override
    public final byte[] process(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        String payload = StringUtil2.bytesToString(data);
        // An empty payload returns null before any URL is built.
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        String formattedUrl = "";
        try {
            // If formatting throws, the failure is reported and the empty string is encoded in
            // place of the URL.
            formattedUrl = String.format(StringUtil2.decodeKey(this.urlFormat), this.urlArgs);
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        String encodedUrl = StringUtil2.bytesToString(this.encoder.transform(StringUtil2.utf8Bytes(formattedUrl)));
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(""));
        sb.append(encodedUrl);
        sb.append(StringDecoder.decodeString(""));
        sb.append(payload);
        sb.append(StringDecoder.decodeString(""));
        return StringUtil2.utf8Bytes(sb.toString());
    }
}
