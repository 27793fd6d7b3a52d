package app.cache;

import app.format.ToStringHelper;
import app.text.StringDecoder;

public class CacheEntry {

    public String token = null;
    public int type;
    public long expiresAt;

    public CacheEntry(String token, int type) {
        this.type = type;
        expiresAt = (System.currentTimeMillis() + (1000 * 60 * 60 * 24));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String prefix = StringDecoder.decode("");
        builder.append(prefix);
        ToStringHelper.append(builder, token, '\'', "");
        ToStringHelper.appendIntText(builder, type, "");
        builder.append(expiresAt);
        return builder.append('}').toString();
    }
}
