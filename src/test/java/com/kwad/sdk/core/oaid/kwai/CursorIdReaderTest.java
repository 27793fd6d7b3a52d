package com.kwad.sdk.core.oaid.kwai;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The provider's column names are hidden strings and empty here, so the identifier column is named "".
@RunWith(RobolectricTestRunner.class)
public class CursorIdReaderTest {

    @Test
    public void anIdentifierInTheProvidersFirstColumnIsRead() {
        try (MatrixCursor cursor = new MatrixCursor(new String[] {""})) {
            cursor.addRow(new Object[] {"a1b2c3d4-oaid"});

            assertEquals("a1b2c3d4-oaid", CursorIdReader.readCursorString(cursor));
        }
    }
}
