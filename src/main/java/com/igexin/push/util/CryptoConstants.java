/*
 * Holds name strings built once, during class initialization, from a decoded base prefix.
 * FileNames and PrefKeys each derive their first entry from basePrefix and every later entry from
 * that first entry. Each value comes from LogMessages.appendAndBuild, given a fresh StringBuilder,
 * the parent string and a literal. The nested classes are initialized lazily on first use. That
 * use reads CryptoConstants.basePrefix, which triggers the outer class's initialization first if
 * it has not yet run, so the base exists before any derived value is built.
 */
package com.igexin.push.util;

import app.util.LogMessages;
import app.text.StringDecoder;

public final class CryptoConstants {

    /**
     * Root of every derived value. The field is static but not final, so assigning it later leaves
     * any FileNames or PrefKeys values already built unchanged.
     */
    public static String basePrefix = StringDecoder.decodeString("");

    /**
     * fileNameB to fileNameD all extend fileNameA rather than one another, so the three share a
     * single stem.
     */
    public static final class FileNames {
        /**
         * Static initializers run in textual order, so this line must stay above fileNameB to
         * fileNameD, which read it.
         */
        public static String fileNameA = LogMessages.appendAndBuild(new StringBuilder(), basePrefix, "");
        public static String fileNameB = LogMessages.appendAndBuild(new StringBuilder(), fileNameA, "");
        public static String fileNameC = LogMessages.appendAndBuild(new StringBuilder(), fileNameA, "");
        public static String fileNameD = LogMessages.appendAndBuild(new StringBuilder(), fileNameA, "");
    }

    /**
     * Preference key strings with one shared stem: prefKeyA extends basePrefix, and every other
     * key here, from prefKeyB through prefKeyUpperM, extends prefKeyA.
     */
    public static final class PrefKeys {
        /**
         * The same ordering rule as fileNameA applies: this must be initialized before any key
         * below reads it.
         */
        public static String prefKeyA = LogMessages.appendAndBuild(new StringBuilder(), basePrefix, "");
        public static String prefKeyB = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyC = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyD = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyE = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyF = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyG = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyH = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyI = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyJ = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyK = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyL = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyM = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyN = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyO = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyP = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyQ = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyR = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyS = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyT = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyU = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyV = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyW = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyX = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyY = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyZ = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        /**
         * The upper-case-lettered keys follow the same pattern and are still built from prefKeyA,
         * not chained from prefKeyZ.
         */
        public static String prefKeyUpperA = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperB = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperC = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperD = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperE = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperF = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperG = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperH = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperI = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperJ = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperK = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperL = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperM = LogMessages.appendAndBuild(new StringBuilder(), prefKeyA, "");
    }
}
