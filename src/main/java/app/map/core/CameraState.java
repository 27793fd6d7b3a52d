/*
 * Holds position and view fields tagged with one of five integer type constants, and derives its
 * key, equality, hash and text from that type. The 3D type is identified by rotation, pitch and
 * zoom level. The other types are identified by row, column and index, except that 2D-init uses
 * longColumn and maxDistance. All fields are public and mutable, so changing one after the object
 * is stored as a hash key changes its hash.
 */
package app.map.core;

import java.util.Locale;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class CameraState {

    public int group = 0;
    public int index = 0;

    public static final int TYPE_2D = 1;

    public static final int TYPE_3D = 2;

    public static final int TYPE_3D_END = 3;

    public static final int TYPE_3D_IN = 4;

    public static final int TYPE_2D_INIT = 5;

    public long longColumn = 0;

    public int row = 0;

    public int column = 0;

    public int anchor = 0;

    public int pitch = 0;

    public int rotation = 0;

    public int zoomLevel = 0;

    public int row_high = 0;

    public short scale = 0;

    public long timestamp = 0;

    public boolean enabled = false;

    public int type = 0;

    public int minLevel = -113;

    public int maxLevel = Short.MAX_VALUE;

    public int minDistance = Integer.MAX_VALUE;

    public int maxDistance = Integer.MAX_VALUE;

    /**
     * Only type and enabled are set here; every other field keeps its declared default until it is
     * assigned directly.
     */
    public CameraState(int type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    /**
     * 按类型拼接出用作键的字符串，未知类型返回 null
     */
    public String toKeyString() {
        StringBuilder result = new StringBuilder();
        // The 2D, 2D-init, 3D-in and 3D-end types share one layout: type and group through
        // appendField, then index, a decoded separator, a literal 0, another decoded piece and a
        // column value.
        if (TYPE_2D == this.type || TYPE_2D_INIT == this.type
                || TYPE_3D_IN == this.type || TYPE_3D_END == this.type) {
            LogMessages.appendField(result, this.type, "");
            LogMessages.appendField(result, this.group, "");
            // The last value is longColumn only for the 2D-init type; the other three types in
            // this branch use the int column.
            result.append(this.index)
                    .append(StringDecoder.decode(""))
                    .append(0L)
                    .append(StringDecoder.decode(""))
                    .append(TYPE_2D_INIT == this.type ? this.longColumn : this.column);
        } else if (TYPE_3D == this.type) {
            // The 3D key uses only view fields and no position field.
            LogMessages.appendField(result, this.type, "");
            LogMessages.appendField(result, this.rotation, "");
            LogMessages.appendField(result, this.pitch, "");
            result.append(this.zoomLevel);
        } else {
            // Any other type value, including 0, has no key and yields null.
            return null;
        }
        return result.toString();
    }

    @Override
    public boolean equals(Object object) {
        if (null == object) {
            return false;
        }
        if (object instanceof CameraState) {
            CameraState k = (CameraState) object;
            // Dispatches on the argument's type, and each case also checks this.type, so objects
            // of different types are never equal. A type outside the five constants matches no
            // case, so such an object is not even equal to itself.
            switch (k.type) {
                case CameraState.TYPE_2D: {
                    if (this.type == CameraState.TYPE_2D &&
                            k.row == this.row && k.column == this.column && k.index == this.index) {
                        return true;
                    }
                    break;
                }
                case CameraState.TYPE_3D: {
                    if (this.type == CameraState.TYPE_3D && k.rotation == this.rotation
                            && k.pitch == this.pitch && k.zoomLevel == this.zoomLevel) {
                        return true;
                    }
                    break;
                }
                case CameraState.TYPE_3D_END:
                case CameraState.TYPE_3D_IN:
                    if (this.type == k.type) {
                        if (k.row == this.row && k.column == this.column
                                && k.index == this.index)
                            return true;
                    }
                    break;
                // 2D-init equality compares row, longColumn and maxDistance, not column or index.
                case CameraState.TYPE_2D_INIT:
                    if (this.type == CameraState.TYPE_2D_INIT) {
                        if (k.row == this.row && k.longColumn == this.longColumn
                                && k.maxDistance == this.maxDistance)
                            return true;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sums the string hashes of each field's decimal text, and a single digit hashes to its
        // character code. For example, a 3D state with rotation, pitch and zoom level all 0 gives
        // 50 + 48 + 48 + 48 = 194.
        int result = String.valueOf(type).hashCode();
        if (TYPE_3D == this.type) {
            result += String.valueOf(rotation).hashCode();
            result += String.valueOf(pitch).hashCode();
            result += String.valueOf(zoomLevel).hashCode();
        } else {
            // Every non-3D type, 2D-init included, hashes row, column and index.
            result += String.valueOf(row).hashCode();
            result += String.valueOf(column).hashCode();
            result += String.valueOf(index).hashCode();
        }
        return result;
    }

    @Override
    public String toString() {
        // This decoded default is returned for 2D-init and for any type without a branch below.
        String key = StringDecoder.decode("");
        // A fixed locale keeps the formatted numbers the same whatever the device locale is.
        Locale l = Locale.CHINA;
        if (TYPE_2D == this.type) {
            key = String.format(l, StringDecoder.decode(""), row, column, index,
                    minLevel, scale, enabled);
        } else if (TYPE_3D == this.type) {
            key = String.format(l, StringDecoder.decode(""), zoomLevel,
                    pitch, rotation, minLevel, scale, enabled);
        } else if (TYPE_3D_END == this.type) {
            key = String.format(l, StringDecoder.decode(""), this.row, this.column, index,
                    minLevel, scale, enabled, maxLevel);
        } else if (TYPE_3D_IN == this.type) {
            key = String.format(l, StringDecoder.decode(""), this.row, this.column, index,
                    minLevel, scale, enabled, maxLevel);
        }

        return key;
    }
}
