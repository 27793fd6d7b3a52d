package app.crypto.util;

import java.security.SecureRandom;

public final class RandomUtil {

    private static final SecureRandom random = new SecureRandom();

    private RandomUtil() {
    }

    /** The given number of cryptographically strong random bytes. */
    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
