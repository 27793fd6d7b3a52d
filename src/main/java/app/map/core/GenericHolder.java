/*
 * Base type holding one Chainable element, null until assigned.
 */
package app.map.core;

public abstract class GenericHolder<T extends Chainable<?>> {
    public T element;
}
