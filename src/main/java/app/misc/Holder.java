/*
 * Declares an empty abstract type with no members, usable only as a base class.
 */
package app.misc;

public abstract class Holder {
}
