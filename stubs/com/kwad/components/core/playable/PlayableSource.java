package com.kwad.components.core.playable;

/** Stand-in for the KS ad SDK's PlayableSource (not in the tree, not served). */
public class PlayableSource {
}
