/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: the cache of protocol 2: each log, already compressed and
 * encrypted by the pipeline, is one file in the ready folder.
 */
package com.efs.sdk.base.core.cache;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.util.FileDirs;
import com.efs.sdk.base.core.util.FileUtil2;

import java.io.File;

public class ErrorResolver implements CacheSink {
    private static File readyDir() {
        return FileDirs.getReadyDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
    }

    @Override
    public void write(LogRecord logRecord) {
        FileUtil2.writeBytes(new File(readyDir(), FileUtil2.getFileName(logRecord)), logRecord.bodyBytes);
    }

    @Override
    public boolean validate(File file, LogRecord logRecord) {
        if (!file.exists()) {
            return false;
        }
        logRecord.bodyFile = file;
        logRecord.markFlag();
        logRecord.setBodyType(1);
        return true;
    }

    @Override
    public void scheduleClose(String tag) {
    }

    @Override
    public void commitFile(File file) {
        file.renameTo(new File(readyDir(), file.getName()));
    }
}
