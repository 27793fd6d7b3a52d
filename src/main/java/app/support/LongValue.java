/*
 * Mutable holder for a long that equals any other holder with the same value; its hash keeps only
 * the low 32 bits.
 */
package app.support;

public final class LongValue implements Cloneable {

	public long value;

	public LongValue(long value) {
		this.value = value;
	}

	public boolean equals(final Object that) {
		return that != null && that instanceof LongValue && value == ((LongValue) that).value;
	}

	public int hashCode() {
		return (int) value;
	}
}
