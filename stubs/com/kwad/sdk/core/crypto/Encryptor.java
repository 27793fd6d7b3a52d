package com.kwad.sdk.core.crypto;

import java.util.Map;

/** Stand-in for the KS ad SDK's Encryptor contract (not in the tree, not served): what the request crypto does to a request. */
public interface Encryptor {
  String encrypt(String message);

  String decrypt(String message);

  void addSignature(String url, Map<String, String> headers, String appKey);

  void addHeaders(Map<String, String> headers);
}
