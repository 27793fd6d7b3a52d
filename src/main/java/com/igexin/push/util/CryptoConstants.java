package com.igexin.push.util;

import app.support.strings.builder.StringBuilders;
import app.text.StringDecoder;

public final class CryptoConstants {

    public static String basePrefix = StringDecoder.decodeString("");

    public static final class FileNames {
        public static String fileNameA = StringBuilders.appendAndBuild(new StringBuilder(), basePrefix, "");
        public static String fileNameB = StringBuilders.appendAndBuild(new StringBuilder(), fileNameA, "");
        public static String fileNameC = StringBuilders.appendAndBuild(new StringBuilder(), fileNameA, "");
        public static String fileNameD = StringBuilders.appendAndBuild(new StringBuilder(), fileNameA, "");
    }

    public static final class PrefKeys {
        public static String prefKeyA = StringBuilders.appendAndBuild(new StringBuilder(), basePrefix, "");
        public static String prefKeyB = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyC = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyD = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyE = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyF = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyG = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyH = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyI = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyJ = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyK = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyL = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyM = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyN = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyO = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyP = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyQ = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyR = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyS = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyT = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyU = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyV = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyW = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyX = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyY = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyZ = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperA = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperB = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperC = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperD = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperE = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperF = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperG = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperH = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperI = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperJ = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperK = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperL = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
        public static String prefKeyUpperM = StringBuilders.appendAndBuild(new StringBuilder(), prefKeyA, "");
    }
}
