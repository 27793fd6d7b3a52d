/*
 * Database holder that supplies a decoded database name and schema version 2.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

public class FallbackModule extends DatabaseHolder {
    @Override
    public String getDbName() {
        return StringDecoder.decodeString("");
    }

    @Override
    public int getVersion() {
        return 2;
    }
}
