/*
 * Links nodes of the same self-referencing type into a chain through next.
 */
package app.map.core;

public class Node<T extends Node<T>> {
    public T next;
}
