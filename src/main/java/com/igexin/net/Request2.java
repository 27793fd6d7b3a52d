/*
 * A scheduler Task tied to a ChainNode chain and an Object payload, with a uri rebuilt from the
 * six parts that ByteUtils.parseUrl returns. The constructor and normalizeUrl rebuild the uri the
 * same way, appending each non-empty part with its separator. release unlinks the chain before the
 * Task's own release runs.
 */
package com.igexin.net;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.task.scheduler.Task;

public abstract class Request2 extends Task {
    public static final int DEFAULT_PRIORITY = -2048;
    public String uri;
    public ChainNode chain;
    public Object payload;

    public Request2(String uri, ChainNode chain) {
        this(0, uri, chain);
    }

    public Request2(int messageType, ChainNode chain) {
        this(messageType, null, chain);
    }

    /**
     * A null uri leaves this.uri null; otherwise parts 0 to 5 are read in order, so parseUrl must
     * return at least six non-null entries.
     */
    public Request2(int messageType, String uri, ChainNode chain) {
        super(messageType);
        if (uri != null) {
            String[] parts = ByteUtils.parseUrl(uri);
            StringBuilder builder = new StringBuilder();
            if (!parts[0].equals("")) {
                LogMessages.append(builder, parts[0], "");
            }
            if (!parts[1].equals("")) {
                builder.append(parts[1]);
            }
            if (!parts[2].equals("")) {
                builder.append(':');
                builder.append(parts[2]);
            }
            if (!parts[3].equals("")) {
                builder.append(parts[3]);
                // Part 3 gets a trailing '/' unless it equals the decoded comparison string.
                if (!parts[3].equals(StringDecoder.decodeString(""))) {
                    builder.append('/');
                }
            }
            if (!parts[4].equals("")) {
                builder.append(parts[4]);
            }
            if (!parts[5].equals("")) {
                // Part 5 follows a '?'; with only parts 1, 2 and 5 set to host, 80 and a=1, the
                // result is host:80?a=1.
                builder.append('?');
                builder.append(parts[5]);
            }
            this.uri = builder.toString();
        }
        this.chain = chain;
    }

    public static String normalizeUrl(String url) {
        String[] parts = ByteUtils.parseUrl(url);
        StringBuilder builder = new StringBuilder();
        if (!parts[0].equals("")) {
            LogMessages.append(builder, parts[0], "");
        }
        if (!parts[1].equals("")) {
            builder.append(parts[1]);
        }
        if (!parts[2].equals("")) {
            builder.append(':');
            builder.append(parts[2]);
        }
        if (!parts[3].equals("")) {
            builder.append(parts[3]);
            if (!parts[3].equals(StringDecoder.decodeString(""))) {
                builder.append('/');
            }
        }
        if (!parts[4].equals("")) {
            builder.append(parts[4]);
        }
        if (!parts[5].equals("")) {
            builder.append('?');
            builder.append(parts[5]);
        }
        return builder.toString();
    }

    private void copyFrom(Request2 other) {
        super.copyFrom(other);
        // uri and chain are copied as references, so both requests share the same chain nodes.
        this.uri = other.uri;
        this.chain = other.chain;
    }

    @Override
    public void release() {
        // The chain is unlinked before the base release runs; a pinned head node keeps its links.
        if (this.chain != null) {
            this.chain.unlinkAll();
        }
        super.release();
    }
}
