/*
 * Builds the binary body of a request by concatenating four sections: a fixed header, a body of
 * length-prefixed device info, token and formatted key/version, a flagged block of subclass
 * primary bytes, and a flagged gzipped block of subclass optional bytes. Subclasses supply the two
 * byte blocks and may override the hooks that switch the device-info section, cell info, token and
 * location text. getEntityBytes fixes the order of the sections, and getParams adds a timestamp
 * id, a device id and a signature derived from both. Each builder reports failures to
 * CrashReporter and falls back to a placeholder result instead of throwing.
 */
package app.map.core;

import android.content.Context;

import app.net.DeviceUtils;
import app.text.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BinaryRequest extends BaseRequest {
    /**
     * Supplies the key and version for formatLocation and the version compared in buildBody;
     * buildBody checks it for null before use.
     */
    public AppSettings callback;
    public Context appContext;

    /**
     * Keeps the application context of the given context, or leaves appContext null when context
     * is null; that context later feeds device-info collection and getParams.
     */
    public BinaryRequest(Context context, AppSettings settings) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
        this.callback = settings;
        setBinary(true);
    }

    /**
     * Default token is a decoded constant; buildBody writes two zero bytes instead of a section
     * when its UTF-8 form is null or empty.
     */
    public String getTokenValue() {
        return StringDecoder.decodeString("");
    }

    /**
     * When false, buildBody skips device-info collection and writes the empty-section marker.
     */
    public boolean hasExtraBlock() {
        return true;
    }

    /**
     * Passed to DeviceUtils.collectDeviceInfo as its cell-info flag.
     */
    public boolean useCellInfo() {
        return false;
    }

    /**
     * Returned bytes are gzipped by buildOptionalBlock; null or empty yields the single byte 0 for
     * that block.
     */
    public abstract byte[] getOptionalBytes();

    /**
     * Returned bytes are written uncompressed by buildSecondaryBlock; null or empty yields the
     * single byte 0 for that block.
     */
    public abstract byte[] getPrimaryBytes();

    /**
     * Fills a decoded format template with the callback's key and then its version.
     */
    public String formatLocation() {
        return String.format(StringDecoder.decodeString(""), new Object[]{this.callback.getKey(), this.callback.getVersion()});
    }

    /**
     * The sections carry no overall length, so the order of the writes here defines the layout.
     * Any exception, including a null from buildHeader reaching write, makes the whole result null
     * after reporting.
     */
    @Override
    public final byte[] getEntityBytes() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bos.write(buildHeader());
            bos.write(buildBody());
            bos.write(buildSecondaryBlock());
            bos.write(buildOptionalBlock());
            byte[] bytes = bos.toByteArray();
            try {
                // Closing a ByteArrayOutputStream has no effect on the array already copied, so
                // the bytes are returned even if close throws.
                bos.close();
                return bytes;
            } catch (Throwable t) {
                CrashReporter.report(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return bytes;
            }
        } catch (Throwable t2) {
            CrashReporter.report(t2, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable t3) {
                    CrashReporter.report(t3, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
            return null;
        }
    }

    /**
     * Builds three entries under decoded key names: a fresh timestamp id, the device id, and a
     * signature computed from the context, that same timestamp id and a decoded prefix joined to
     * the device id. String.valueOf turns a null device id into the text null before joining.
     */
    @Override
    public Map<String, String> getParams() {
        String devId = DeviceIds.getDeviceId(this.appContext);
        String tsId = DeviceUtils.generateTimestampId();
        String signature = DeviceUtils.getCacheKey(this.appContext, tsId, StringDecoder.decodeString("").concat(String.valueOf(devId)));
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decodeString(""), tsId);
        paramMap.put(StringDecoder.decodeString(""), devId);
        paramMap.put(StringDecoder.decodeString(""), signature);
        return paramMap;
    }

    /**
     * Static, so identical for every request: the UTF-8 form of a decoded marker followed by the
     * bytes 1 and 0. On failure it returns null, which makes getEntityBytes fail as a whole.
     */
    public static byte[] buildHeader() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bos.write(StringUtil2.utf8Bytes(StringDecoder.decodeString("")));
            bos.write(new byte[]{1});
            bos.write(new byte[]{0});
            byte[] bytes = bos.toByteArray();
            try {
                bos.close();
                return bytes;
            } catch (Throwable t) {
                CrashReporter.report(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return bytes;
            }
        } catch (Throwable t2) {
            CrashReporter.report(t2, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable t3) {
                    CrashReporter.report(t3, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
            return null;
        }
    }

    // Each section is length-prefixed; an absent section is written as two zero bytes.
    public final byte[] buildBody() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // A leading 3 precedes the three sections.
            bos.write(new byte[]{3});
            if (hasExtraBlock()) {
                Context context = this.appContext;
                boolean useCellInfo = useCellInfo();
                // True only when a callback exists and its version equals a decoded constant; a
                // null callback gives false.
                boolean isDefVersion = this.callback != null && StringDecoder.decodeString("").equals(this.callback.getVersion());
                byte[] devData = new byte[0];
                try {
                    // A failure while collecting or encoding keeps devData empty, so the section
                    // is written with a zero length instead of aborting the body.
                    devData = DeviceUtils.encodeDeviceInfo(DeviceUtils.collectDeviceInfo(context, useCellInfo, isDefVersion));
                } catch (Throwable t) {
                    CrashReporter.report(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
                // The prefix is StringUtil2.intToBytes of the data length; for 40 bytes of encoded
                // data, the prefix for 40 is followed by those 40 bytes.
                bos.write(StringUtil2.intToBytes(devData.length));
                bos.write(devData);
            } else {
                bos.write(new byte[]{0, 0});
            }
            byte[] tokenBytes = StringUtil2.utf8Bytes(getTokenValue());
            if (tokenBytes == null || tokenBytes.length <= 0) {
                bos.write(new byte[]{0, 0});
            } else {
                bos.write(StringUtil2.intToBytes(tokenBytes.length));
                bos.write(tokenBytes);
            }
            byte[] locBytes = StringUtil2.utf8Bytes(formatLocation());
            if (locBytes == null || locBytes.length <= 0) {
                bos.write(new byte[]{0, 0});
            } else {
                bos.write(StringUtil2.intToBytes(locBytes.length));
                bos.write(locBytes);
            }
            byte[] bytes = bos.toByteArray();
            try {
                bos.close();
                return bytes;
            } catch (Throwable t2) {
                CrashReporter.report(t2, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return bytes;
            }
        } catch (Throwable t3) {
            CrashReporter.report(t3, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable t4) {
                    CrashReporter.report(t4, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
            // The fallback is the single byte 0, shorter than any successful body, which always
            // starts with 3.
            return new byte[]{0};
        }
    }

    /**
     * Layout is a flag byte, then for present data the length of the gzipped form and the gzipped
     * bytes; the length is the compressed size, not optBytes.length.
     */
    public final byte[] buildOptionalBlock() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] optBytes = getOptionalBytes();
            if (optBytes == null || optBytes.length == 0) {
                bos.write(new byte[]{0});
                byte[] bytes = bos.toByteArray();
                try {
                    bos.close();
                    return bytes;
                } catch (Throwable t) {
                    CrashReporter.report(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    return bytes;
                }
            } else {
                bos.write(new byte[]{1});
                byte[] zipData = StringUtil2.gzipSafe(optBytes);
                bos.write(StringUtil2.intToBytes(zipData.length));
                bos.write(zipData);
                byte[] bytes = bos.toByteArray();
                try {
                    bos.close();
                    return bytes;
                } catch (Throwable t2) {
                    CrashReporter.report(t2, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    return bytes;
                }
            }
        } catch (Throwable t3) {
            CrashReporter.report(t3, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable t4) {
                    CrashReporter.report(t4, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
            // Errors produce the same single 0 as an absent block, so a reader sees failure and no
            // data alike.
            return new byte[]{0};
        }
    }

    /**
     * Same flag, length, data layout as buildOptionalBlock, but the primary bytes are written
     * without compression, so the length equals primaryBytes.length.
     */
    public final byte[] buildSecondaryBlock() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] primaryBytes = getPrimaryBytes();
            if (primaryBytes == null || primaryBytes.length == 0) {
                bos.write(new byte[]{0});
                byte[] bytes = bos.toByteArray();
                try {
                    bos.close();
                    return bytes;
                } catch (Throwable t) {
                    CrashReporter.report(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    return bytes;
                }
            } else {
                bos.write(new byte[]{1});
                bos.write(StringUtil2.intToBytes(primaryBytes.length));
                bos.write(primaryBytes);
                byte[] bytes = bos.toByteArray();
                try {
                    bos.close();
                    return bytes;
                } catch (Throwable t2) {
                    CrashReporter.report(t2, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    return bytes;
                }
            }
        } catch (Throwable t3) {
            CrashReporter.report(t3, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable t4) {
                    CrashReporter.report(t4, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
            return new byte[]{0};
        }
    }
}
