package app.util;

// SCRATCH ONLY (never committed): the LogMessages members the KS part calls, to check the part's build before start lands LogMessages.
public final class LogMessages {
  static String d(String s) { return app.text.StringDecoder.decodeString(s); }
  public static String appendIntAndText(StringBuilder b, int v, String s) { return b.append(v).append(d(s)).toString(); }
  public static void appendIntAndLog(StringBuilder b, int v, String tag) { android.util.Log.d(tag, b.append(v).toString()); }
  public static void appendBooleanAndLog(StringBuilder b, boolean v, String tag) { android.util.Log.d(tag, b.append(v).toString()); }
  public static void appendAndLog(StringBuilder b, Object v, String tag) { android.util.Log.d(tag, b.append(v).toString()); }
  public static void appendStringAndLog(StringBuilder b, String v, String tag) { android.util.Log.d(tag, b.append(v).toString()); }
  public static void appendWithSuffix(StringBuilder b, Object v, String s) { b.append(v).append(d(s)); }
  public static String concat(String s, StringBuilder b) { return d(s) + b; }
  public static void appendString(StringBuilder b, String v, char c, String s) { b.append(v).append(c).append(d(s)); }
  public static void appendQuoted(StringBuilder b, String v, char c, String s) { b.append(v).append(c).append(d(s)); }
  public static void appendStringField(StringBuilder b, String v, char c, String s) { b.append(v).append(c).append(d(s)); }
  public static void appendLong(StringBuilder b, long v, String s) { b.append(v).append(d(s)); }
  public static void appendInt(StringBuilder b, int v, String s) { b.append(v).append(d(s)); }
  public static void appendIntField(StringBuilder b, int v, String s) { b.append(v).append(d(s)); }
  public static void appendLabeledInt(StringBuilder b, int v, String s) { b.append(v).append(d(s)); }
  public static String appendIntAndBuild(StringBuilder b, int v, String s) { return b.append(v).append(d(s)).toString(); }
  public static String format(String s, StringBuilder b) { return d(s) + b; }
}
