/*
 * Holds one shared default text, decoded once when the class initializes.
 */
package app.map.core;

import app.text.StringDecoder;

public final class StringConstants {

    public static String defaultText = StringDecoder.decodeString("");
}
