package app.map.core;

/**
 * An element of a singly linked list of pooled objects.
 */
public abstract class Chainable<T> {
    public T next;
}
