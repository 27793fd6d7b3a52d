/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: converts dp to pixels for its dialog. */
package com.zx.a.identifier;

import android.content.Context;

public final class ByteCodec {
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
