/*
 * Gives empty bodies for three PlayableCallback methods, so subclasses override only the events
 * they need. onPlayableEnd is final, so subclasses cannot change it and that event is always
 * ignored.
 */
package com.kwad.components.ad.reward.playable;

import androidx.annotation.Nullable;

import com.kwad.components.core.playable.PlayableSource;

public class PlayableListenerAdapter implements PlayableCallback {
    @Override // com.kwad.components.ad.reward.playable.PlayableCallback
    public void onSourceLoad(PlayableSource playableSource, @Nullable ConfigLoader configLoader) {
    }

    @Override // com.kwad.components.ad.reward.playable.PlayableCallback
    public void onPlayableStart() {
    }

    @Override // com.kwad.components.ad.reward.playable.PlayableCallback
    public final void onPlayableEnd() {
    }
}
