/*
 * Nodes of a doubly linked, string-keyed chain, each carrying two processing steps that subclasses
 * supply. insertAfter and insertBefore splice a new node next to the node whose key matches.
 * execute runs the chain from the farthest prev node toward this one, applying process at each
 * step, while executeTransform applies transform here first and passes the result along prev.
 * unlinkAll cuts the prev side loose unless the node is pinned.
 */
package com.igexin.net;

import com.igexin.base.core.task.api.SchedulableTask;

import app.text.StringDecoder;

public abstract class ChainNode {
    /**
     * Set by the two-argument constructor; a pinned node keeps its prev links when unlinkAll is
     * called.
     */
    public boolean pinned;
    public ChainNode next;
    public ChainNode prev;
    public String key;

    public ChainNode(String key) {
        this.key = key;
    }

    public ChainNode(String key, byte flags) {
        this.key = key;
        this.pinned = true;
    }

    private String getKey() {
        return key;
    }

    /**
     * Holds the integer constants 1, 2 and 3; copyValues returns a fresh copy of VALUES, so
     * callers cannot change the shared array.
     */
    public static final class Flags {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        public static final int[] VALUES = {1, 2, 3};

        public Flags(String name, int ordinal) {
        }

        public static int[] copyValues() {
            return VALUES.clone();
        }
    }

    public static int getDefaultFlag() {
        return Flags.THIRD;
    }

    public static int getDefaultMode() {
        return Flags.THIRD;
    }

    // Inserts newNode after the node whose key matches anchorKey, searching forward from anchor.
    public static void insertAfter(ChainNode anchor, String anchorKey,
                                   String key, ChainNode newNode) {
        // The key is checked before any link changes, so a null key throws NullPointerException
        // and leaves the chain untouched.
        if (key == null) {
            throw new NullPointerException(StringDecoder.decodeString(""));
        }

        ChainNode node;
        if (anchor != null) {
            node = anchor.next;
            // When the anchor itself matches, newNode goes between the anchor and its old next,
            // which is null at the tail.
            if (anchor.key.equals(anchorKey)) {
                newNode.prev = anchor;
                anchor.next = newNode;
                newNode.next = node;
                if (node != null) {
                    node.prev = newNode;
                }
            } else {
                node = anchor;
                // Follows next links until a key matches or the tail is reached; if no key
                // matches, newNode is appended after the last node.
                while (node.next != null && !node.key.equals(anchorKey)) {
                    node = node.next;
                }

                ChainNode nextNode = node.next;
                if (nextNode == null) {
                    node.next = newNode;
                    newNode.prev = node;
                } else {
                    newNode.next = nextNode;
                    node.next.prev = newNode;
                    newNode.prev = node;
                    node.next = newNode;
                }
            }
        }

        // The key is assigned after linking; with a null anchor this is the only change made.
        newNode.key = key;
    }

    // Inserts newNode before the node whose key matches anchorKey, searching backward from anchor.
    public static void insertBefore(ChainNode anchor, String anchorKey,
                                    String key, ChainNode newNode) {
        if (key == null) {
            throw new NullPointerException(StringDecoder.decodeString(""));
        }

        ChainNode node;
        if (anchor != null) {
            node = anchor.prev;
            if (anchor.key.equals(anchorKey)) {
                anchor.prev = newNode;
                newNode.next = anchor;
                newNode.prev = node;
                if (node != null) {
                    node.next = newNode;
                }
            } else {
                // Mirrors insertAfter by following prev links; if no key matches, newNode becomes
                // the new head in front of the first node.
                node = anchor;
                while (node.prev != null && !node.key.equals(anchorKey)) {
                    node = node.prev;
                }

                ChainNode prevNode = node.prev;
                if (prevNode == null) {
                    node.prev = newNode;
                    newNode.next = node;
                } else {
                    node.prev.next = newNode;
                    newNode.prev = prevNode;
                    newNode.next = node;
                    node.prev = newNode;
                }
            }
        }

        newNode.key = key;
    }

    public final SchedulableTask executeTransform(Request2 request, Object input)
            throws Exception {
        input = transform(input);
        // Recursion moves toward prev: each node transforms its input and passes the result on,
        // stopping at the head or when a transform returns null. The final value must be a
        // SchedulableTask, or the cast throws ClassCastException.
        return (SchedulableTask) (this.prev != null && input != null ?
                this.prev.executeTransform(request, input) : input);
    }

    public abstract Object transform(Object obj) throws Exception;

    public final Object execute(Request2 request, Object input)
            throws Exception {
        if (input == null) {
            throw new NullPointerException(StringDecoder.decodeString(""));
        }

        // The prev side runs first, recursively, so for a chain A<-B<-C a call to C.execute
        // applies A's process, then B's, then C's.
        Object result = this.prev != null ?
                this.prev.execute(request, input) : input;
        return process(result);
    }

    public abstract Object process(Object obj) throws Exception;

    public final void linkBefore(ChainNode anchor) {
        if (anchor == null) {
            return;
        }

        // Places this node between the anchor and the anchor's former prev; a null anchor leaves
        // every link as it was.
        ChainNode anchorPrev = anchor.prev;
        anchor.prev = this;
        this.next = anchor;
        this.prev = anchorPrev;
    }

    public final void unlinkAll() {
        if (this.pinned) {
            return;
        }

        // Clears prev links one node at a time back to the head, so this.prev ends up null; next
        // links are left as they are.
        ChainNode prev = this.prev;
        while (prev != null) {
            ChainNode grandPrev = prev.prev;
            prev.prev = null;
            this.prev = grandPrev;
            prev = grandPrev;
        }
    }
}
