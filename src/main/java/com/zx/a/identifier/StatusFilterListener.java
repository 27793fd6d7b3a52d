/*
 * Wraps a Listener so that two specific event names also clear the owning ClientService's running
 * flag. Every event, matching or not, is then passed to the delegate unchanged.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import com.zx.module.base.Listener;

public class StatusFilterListener implements Listener {
    public final Listener delegate;
    public final ClientService owner;


    public StatusFilterListener(ClientService clientService, Listener listener) {
        this.owner = clientService;
        this.delegate = listener;
    }

    @Override
    public void onMessage(String event, String payload) {
        // The flag is cleared before delegating, so code run by the delegate already sees running
        // as false.
        if (event.equals(StringDecoder.decodeString("")) || event.equals(StringDecoder.decodeString(""))) {
            owner.running.set(false);
        }
        this.delegate.onMessage(event, payload);
    }
}
