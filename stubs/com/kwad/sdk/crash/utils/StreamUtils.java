package com.kwad.sdk.crash.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** Stand-in for the KS ad SDK's stream helper (not in the tree, not served): reads a whole stream as text. */
public final class StreamUtils {
  private StreamUtils() {
  }

  public static String readString(InputStream in) throws IOException {
    return readString(new InputStreamReader(in, StandardCharsets.UTF_8));
  }

  public static String readString(Reader reader) throws IOException {
    StringBuilder text = new StringBuilder();
    char[] buffer = new char[4096];
    int count;
    while ((count = reader.read(buffer)) != -1) {
      text.append(buffer, 0, count);
    }
    return text.toString();
  }
}
