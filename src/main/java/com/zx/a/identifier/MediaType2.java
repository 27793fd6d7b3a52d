/*
 * Parses a media type string into its type, subtype and an optional charset parameter. parse first
 * matches TYPE_SUBTYPE at the start of the input. It then repeatedly matches PARAMETER from where
 * the previous match ended, until the input is used up. equals, hashCode and toString all rely
 * only on the original input string, and charset() turns the stored name into a Charset.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaType2 {
    public static final Pattern TYPE_SUBTYPE = Pattern.compile(StringDecoder.decodeString(""));
    public static final Pattern PARAMETER = Pattern.compile(StringDecoder.decodeString(""));
    public final String mediaType;
    public final String charsetName;


    /**
     * parse lowercases type and subtype and passes them in, but only the full input and the
     * charset name are kept.
     */
    public MediaType2(String mediaType, String type, String subtype, String charsetName) {
        this.mediaType = mediaType;
        this.charsetName = charsetName;
    }

    /**
     * Malformed input gives null instead of an exception, so callers such as ClientService receive
     * null rather than an error.
     */
    public static MediaType2 parseOrNull(String input) {
        try {
            return parse(input);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static MediaType2 parse(String input) {
        Matcher matcher = TYPE_SUBTYPE.matcher(input);
        if (matcher.lookingAt()) {
            String type = matcher.group(1).toLowerCase(Locale.US);
            String subtype = matcher.group(2).toLowerCase(Locale.US);
            String charset = null;
            Matcher parameterMatcher = PARAMETER.matcher(input);
            int end = matcher.end();
            // Each pass must match a parameter starting exactly at end. Leftover text that does
            // not match throws, and the message includes that leftover text.
            while (end < input.length()) {
                parameterMatcher.region(end, input.length());
                if (!parameterMatcher.lookingAt()) {
                    throw new IllegalArgumentException(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(input.substring(end)).append(StringDecoder.decodeString("")).append(input).append('\"').toString());
                }
                String name = parameterMatcher.group(1);
                // Only the parameter whose name matches one fixed name, compared ignoring case, is
                // kept as the charset. Every other parameter is skipped.
                if (name != null && name.equalsIgnoreCase(StringDecoder.decodeString(""))) {
                    String value = parameterMatcher.group(2);
                    // A value from group 2 loses its first and last character only when it starts
                    // and ends with the checked markers and is longer than 2. For example, a
                    // 5-character value becomes its middle 3 characters. When group 2 is absent,
                    // group 3 is used as it is.
                    if (value != null) {
                        if (value.startsWith(StringDecoder.decodeString(""))) {
                            if (value.endsWith(StringDecoder.decodeString("")) && value.length() > 2) {
                                value = value.substring(1, value.length() - 1);
                            }
                        }
                    } else {
                        value = parameterMatcher.group(3);
                    }
                    // Repeated charset parameters must agree ignoring case: values A and a pass,
                    // while two different names throw.
                    if (charset != null && !value.equalsIgnoreCase(charset)) {
                        throw new IllegalArgumentException(StringDecoder.decodeString("") + charset + StringDecoder.decodeString("") + value + StringDecoder.decodeString("") + input + "");
                    }
                    charset = value;
                }
                end = parameterMatcher.end();
            }
            return new MediaType2(input, type, subtype, charset);
        }
        throw new IllegalArgumentException(StringDecoder.decodeString("") + input + "");
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof MediaType2) && ((MediaType2) other).mediaType.equals(this.mediaType);
    }

    @Override
    public int hashCode() {
        return this.mediaType.hashCode();
    }

    @Override
    public String toString() {
        return this.mediaType;
    }

    /**
     * With no charset name, or a name Charset.forName rejects as illegal or unsupported, the
     * platform default charset is returned.
     */
    public Charset charset() {
        Charset defaultCharset = Charset.defaultCharset();
        String name = this.charsetName;
        if (name == null) {
            return defaultCharset;
        }
        try {
            return Charset.forName(name);
        } catch (IllegalArgumentException e) {
            return defaultCharset;
        }
    }
}
