package app.support;

/**
 * A mutable holder for a 16-bit value, given as an int or as two little-endian bytes.
 */
public final class ShortValue implements Cloneable {

    public int value;

    public ShortValue (final int value) {
        this.value = value;
    }
    
    public ShortValue(byte[] b) {
    	value |= (b[1] << 8) & 0xFF00;
    	value += b[0] & 0xFF;
    }

    public boolean equals(final Object that) {
        return that != null && that instanceof ShortValue && this.value == ((ShortValue)that).value;
    }

    public int hashCode() {
        return value;
    }

}
