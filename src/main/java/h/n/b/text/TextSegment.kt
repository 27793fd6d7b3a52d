/*
 * A marker interface with no members; ContentBuilder implements it and returns it from its add
 * methods.
 */
package h.n.b.text

interface TextSegment
