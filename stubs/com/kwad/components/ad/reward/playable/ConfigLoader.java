package com.kwad.components.ad.reward.playable;

/** Stand-in for the KS ad SDK's playable config loader (not in the tree, not served). */
public class ConfigLoader {
}
