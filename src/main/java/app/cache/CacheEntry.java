package app.cache;

import app.util.LogMessages;
import app.text.StringDecoder;

public class CacheEntry {

    public String token = null;
    public int type;
    public long expiresAt;

    public CacheEntry(String token, int type) {
        this.token = token;
        this.type = type;
        expiresAt = (System.currentTimeMillis() + (1000 * 60 * 60 * 24));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String prefix = StringDecoder.decode("");
        builder.append(prefix);
        LogMessages.appendTextCharDecoded(builder, token, '\'', "");
        LogMessages.appendIntDecodedSimple(builder, type, "");
        builder.append(expiresAt);
        return builder.append('}').toString();
    }
}
