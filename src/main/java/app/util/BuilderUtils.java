package app.util;

import app.text.StringDecoder;

/**
 * Appends a part between a hidden prefix and a hidden suffix.
 */
public final class BuilderUtils {

    private BuilderUtils() {
    }

    public static StringBuilder appendParts(String prefix, StringBuilder builder, String part, String suffix) {
        return builder.append(StringDecoder.decodeString(prefix)).append(part).append(StringDecoder.decodeString(suffix));
    }
}
