/*
 * Keeps a stack of ad templates in memory and mirrors it to one serialized file in the SDK cache
 * directory, so the templates survive restarts. getInstance creates the shared object, and its
 * constructor prepares the directory and the file. loadTemplates runs once: on a background task
 * it reads the file, drops entries whose downloaded file is missing or too old, and writes the
 * result back. addTemplateAsync and removeTemplateAsync change the stack on the task executor and
 * rewrite the whole file. findReadyTemplate scans a copy of the stack for the newest usable
 * template.
 */
package com.kwad.sdk.kwai.kwai;

import android.content.Context;

import app.text.StringDecoder;

import com.kwad.components.core.crash.CrashReporter;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.download.DownloadFileHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.crash.utils.CloseUtils;
import com.kwad.sdk.utils.FileStreamUtils;
import com.kwad.sdk.utils.PackageUtils;
import com.kwad.sdk.utils.StorageUtils;
import com.kwad.sdk.utils.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

public class TemplateCache {

    /**
     * Both methods are called from the worker thread in loadTemplates. onLoadFinished follows a
     * successful read and rewrite; onSaveFinished follows a failed read or write.
     */
    public interface LoadCallback {
        void onLoadFinished();

        void onSaveFinished();
    }

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile TemplateCache instance;
    public String cacheDir;
    /**
     * Stays null if the SDK context was null during init.
     */
    public File cacheFile;
    /**
     * Set on the first loadTemplates call, before its background work starts, so later calls do
     * nothing even if that load fails.
     */
    public boolean loaded;
    /**
     * The top of the stack is the most recently added template; every file write serializes this
     * whole object.
     */
    public Stack<AdTemplate> templates = new Stack<>();

    public TemplateCache() {
        init();
    }

    public static TemplateCache getInstance() {
        if (instance == null) {
            synchronized (TemplateCache.class) {
                if (instance == null) {
                    instance = new TemplateCache();
                }
            }
        }
        return instance;
    }

    /**
     * Pushes the template and then overwrites the file with the full stack rather than appending a
     * record. Write errors are logged, and the in-memory add is kept.
     */
    private synchronized void appendAndWrite(AdTemplate adTemplate) {
        this.templates.add(adTemplate);
        ObjectOutputStream objectOutputStream = null;
        try {
            if (!this.cacheFile.exists()) {
                KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(this.cacheFile));
            objectOutputStream.writeObject(this.templates);
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
        } finally {
            CloseUtils.close(objectOutputStream);
        }
    }

    /**
     * Creates the cache directory with mkdir, which makes one level only, and creates an empty
     * cache file when it is missing; creation errors are printed and ignored.
     */
    private synchronized void init() {
        Context context = KsAdSDKImpl.get().getContext();
        if (context != null) {
            this.cacheDir = StorageUtils.getCacheDir(context);
            File file = new File(this.cacheDir);
            if (!file.exists()) {
                file.mkdir();
            }
            this.cacheFile = new File(this.cacheDir + File.separator + StringDecoder.decodeString(""));
            if (!this.cacheFile.exists()) {
                try {
                    this.cacheFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes every entry with the same template id, so duplicates go together. The file is
     * rewritten only when at least one entry was removed.
     */
    private synchronized void removeAndWrite(AdTemplate adTemplate) {
        boolean removed = false;
        Iterator<AdTemplate> it = this.templates.iterator();
        while (it.hasNext()) {
            if (AdTemplateHelper.getTemplateId(it.next()) == AdTemplateHelper.getTemplateId(adTemplate)) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            ObjectOutputStream objectOutputStream = null;
            try {
                objectOutputStream = new ObjectOutputStream(new FileOutputStream(this.cacheFile));
                objectOutputStream.writeObject(this.templates);
            } catch (Exception e) {
                KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e);
            } finally {
                CloseUtils.close(objectOutputStream);
            }
        }
    }

    /**
     * Returns null when the download path for the template's ad info does not point to a valid
     * file.
     */
    public static File resolveTemplateFile(AdTemplate adTemplate) {
        File file = new File(DownloadFileHelper.getFilePath(AdTemplateHelper.getAdInfo(adTemplate)));
        if (FileStreamUtils.isValidFile(file)) {
            return file;
        }
        return null;
    }

    /**
     * Null templates are ignored; the add and the file write happen later on the task executor.
     */
    public final void addTemplateAsync(final AdTemplate adTemplate) {
        if (adTemplate != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    TemplateCache.this.appendAndWrite(adTemplate);
                }
            });
        }
    }

    public final synchronized void loadTemplates(final LoadCallback loadCallback) {
        if (!this.loaded) {
            this.loaded = true;
            TaskExecutor.execute(new Runnable() {

                @Override
                public final void run() {
                    try {
                        HashMap<String, Boolean> expiredIds = new HashMap<>();
                        ObjectInputStream objectInputStream = null;
                        try {
                            if (!TemplateCache.this.cacheFile.exists()) {
                                KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            }
                            TemplateCache.this.templates.clear();
                            objectInputStream = new ObjectInputStream(new FileInputStream(TemplateCache.this.cacheFile));
                            // The deserialized stack replaces the current object. An empty or
                            // unreadable file throws (ObjectInputStream needs a stream header),
                            // and control goes to the catch below.
                            TemplateCache.this.templates = (Stack) objectInputStream.readObject();
                            if (!TemplateCache.this.templates.isEmpty()) {
                                // keep only templates whose downloaded file exists and is younger than 7 days
                                Stack<AdTemplate> validTemplates = new Stack<>();
                                // Popping moves entries into validTemplates in reverse, and the
                                // second loop pops them back, which restores the original order.
                                // For example, A, B, C with C on top ends as A, B, C again.
                                // 604800000 ms is 7 × 24 × 3600 × 1000.
                                while (!TemplateCache.this.templates.isEmpty()) {
                                    AdTemplate adTemplate = (AdTemplate) TemplateCache.this.templates.pop();
                                    if (adTemplate != null) {
                                        String templateId = String.valueOf(AdTemplateHelper.getTemplateId(adTemplate));
                                        File templateFile = TemplateCache.resolveTemplateFile(adTemplate);
                                        if (templateFile != null && templateFile.exists()
                                                && templateFile.lastModified() + 604800000L > System.currentTimeMillis()) {
                                            validTemplates.push(adTemplate);
                                            continue;
                                        }
                                        expiredIds.put(templateId, Boolean.TRUE);
                                    }
                                }
                                while (!validTemplates.isEmpty()) {
                                    AdTemplate validTemplate = validTemplates.pop();
                                    TemplateCache.this.templates.push(validTemplate);
                                }
                            }
                        } catch (Exception e) {
                            // On a read error the callback gets onSaveFinished and the rewrite is
                            // skipped. With no callback, execution falls through and writes the
                            // current stack.
                            KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e);
                            if (loadCallback != null) {
                                loadCallback.onSaveFinished();
                                return;
                            }
                        } finally {
                            CloseUtils.close(objectInputStream);
                        }

                        ObjectOutputStream objectOutputStream = null;
                        try {
                            // Rewrites the file with the filtered stack, so dropped entries are
                            // gone by the next load.
                            objectOutputStream = new ObjectOutputStream(new FileOutputStream(TemplateCache.this.cacheFile));
                            objectOutputStream.writeObject(TemplateCache.this.templates);
                        } catch (Exception e) {
                            KsLogger.printStackTrace(e);
                            if (loadCallback != null) {
                                loadCallback.onSaveFinished();
                            }
                            return;
                        } finally {
                            CloseUtils.close(objectOutputStream);
                        }
                        if (loadCallback != null) {
                            loadCallback.onLoadFinished();
                        }
                    } catch (Throwable t) {
                        // Any other throwable from the task goes to the crash reporter instead of
                        // escaping on the executor thread.
                        CrashReporter.reportException(t);
                    }
                }
            });
        }
    }

    /**
     * Works on a clone, so the stored stack is not changed. It checks from the top down and
     * returns the first template whose file exists, is under seven days old, and whose app package
     * is not installed; it returns null if none qualifies.
     */
    public final synchronized AdTemplate findReadyTemplate() {
        Stack stack = (Stack) this.templates.clone();
        while (!stack.isEmpty()) {
            AdTemplate adTemplate = (AdTemplate) stack.pop();
            if (adTemplate != null) {
                String appPackageName = AdTemplateHelper.getAdInfo(adTemplate).adBaseInfo.appPackageName;
                Context context = KsAdSDKImpl.get().getContext();
                File resolveTemplateFile = resolveTemplateFile(adTemplate);
                if (resolveTemplateFile != null && resolveTemplateFile.exists() && resolveTemplateFile.lastModified() + 604800000L > System.currentTimeMillis() && !PackageUtils.isAppInstalled(context, appPackageName)) {
                    return adTemplate;
                }
            }
        }
        return null;
    }

    /**
     * Null templates are ignored; matching by template id and the file rewrite run later on the
     * executor.
     */
    public final void removeTemplateAsync(final AdTemplate adTemplate) {
        if (adTemplate != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    TemplateCache.this.removeAndWrite(adTemplate);
                }
            });
        }
    }
}
