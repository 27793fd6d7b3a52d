package com.kwad.sdk.components;

import com.kwad.sdk.core.crypto.Encryptor;

/** Stand-in for the KS ad SDK's crypto component (not in the tree, not served): a host may register one with ComponentManager. */
public interface CryptoComponent {
  Encryptor getEncryptor();

  String getExtraInfo();
}
