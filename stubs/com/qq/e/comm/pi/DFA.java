/* Stand-in for the GDT ad SDK's downloaded-app delegate (com.qq.e, not served; ad services are not rebuilt). */
package com.qq.e.comm.pi;

import android.content.Context;

import com.qq.e.ads.dfa.GDTApk;

public interface DFA {
    void loadGDTApk();

    void startInstall(Context context, GDTApk apk);
}
