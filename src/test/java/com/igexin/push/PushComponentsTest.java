/*
 * Checks separate parts of the push client under Robolectric: finding the app's GTIntentService
 * subclass in the manifest, saving push state, running a log flush pass while loggers are created,
 * keeping a queued request's payload, storing a JSON entry and linking chain nodes. The test that
 * touches PushConfig statics saves them first and restores them in a finally block, so later tests
 * see the old values.
 */
package com.igexin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.base.logging.LogFile;
import com.igexin.base.logging.LogFlusher;
import com.igexin.common.base.scheduler.task.TaskRegistry;
import com.igexin.net.ChainNode;
import com.igexin.net.Request2;
import com.igexin.net.RequestManager2;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PushDbHelper;
import com.igexin.push.core.cache.PushParamStore;
import com.igexin.push.util.PushIntentUtils;
import com.igexin.sdk.GTIntentService;
import com.oh.push.GTLuckinService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushComponentsTest {

    @Test
    public void pushClientFindsTheAppsIntentServiceInTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        Pair<ServiceInfo, Class> intentService = PushIntentUtils.findServiceForClass(app, GTIntentService.class);
        // The manifest's service extending GTIntentService is GTLuckinService, and it runs in the
        // default process, named after the package.
        assertEquals(GTLuckinService.class, intentService.second);
        assertEquals(app.getPackageName(), intentService.first.processName);
    }

    @Test
    public void savingThePushStateWithNoAccountIdCompletes() {
        android.content.Context context = PushConfig.appContext;
        String secretKey = PushConfig.secretKey;
        String accountId = PushConfig.accountId;
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        PushConfig.secretKey = "key";
        PushConfig.accountId = null;
        // create with no cursor factory opens an in-memory database, closed in the finally block.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            // Passes if onSave returns without throwing while accountId is null.
            PushDbHelper.getInstance().onSave(db);
        } finally {
            db.close();
            PushConfig.appContext = context;
            PushConfig.secretKey = secretKey;
            PushConfig.accountId = accountId;
        }
    }

    @Test
    public void logFlushPassRunsWhileAnotherThreadCreatesLoggers() throws Exception {
        LogFlusher flusher = LogFlusher.getInstance();
        // Creates 2000 loggers on another thread while this thread keeps running flush passes; a
        // pass that throws fails the test.
        Thread creator = new Thread(() -> {
            for (int i = 0; i < 2000; i++) {
                new LogFile();
            }
        });
        creator.start();
        while (creator.isAlive()) {
            flusher.run();
        }
        creator.join();
    }

    @Test
    public void aQueuedRequestKeepsItsData() {
        // The registry stub returns this request for any URL, so request() must hand back this
        // same object with "data" stored in payload.
        Request2 request = new Request2(0, (ChainNode) null) {
        };
        RequestManager2 manager = new RequestManager2();
        manager.requestCache = new TaskRegistry<String, Integer, ChainNode, Request2>() {
            @Override
            public Request2 obtain(String url, ChainNode chain) {
                return request;
            }
        };
        assertSame(request, manager.request("url", null, "data"));
        assertEquals("data", request.payload);
    }

    @Test
    public void aPutEntryIsSaved() throws Exception {
        StringBuilder saved = new StringBuilder();
        PushParamStore store = new PushParamStore(null);
        // Replaces the preferences so that saveParam records the written value instead of storing
        // it.
        store.prefs = new SharedPreferencesManager() {
            @Override
            public void saveParam(String key, String value) {
                saved.append(value);
            }
        };
        store.putEntry("id", new JSONObject().put("a", "b"));
        // The saved value is the store's whole JSON, holding the one entry under its key.
        assertEquals("{\"id\":{\"a\":\"b\"}}", saved.toString());
    }

    @Test
    public void aNodeInsertedNextToALoneNodeIsLinkedToIt() {
        ChainNode[] nodes = new ChainNode[6];
        // Six nodes, used in three pairs; transform and process return their input unchanged.
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new ChainNode("n" + i) {
                @Override
                public Object transform(Object obj) {
                    return obj;
                }

                @Override
                public Object process(Object obj) {
                    return obj;
                }
            };
        }
        // A lone node gets the inserted node as next, and the inserted node points back to it.
        ChainNode.insertAfter(nodes[0], "other", "after", nodes[1]);
        assertSame(nodes[1], nodes[0].next);
        assertSame(nodes[0], nodes[1].prev);
        // insertBefore links the other way: the inserted node becomes prev and points forward to
        // the lone node.
        ChainNode.insertBefore(nodes[2], "other", "before", nodes[3]);
        assertSame(nodes[3], nodes[2].prev);
        assertSame(nodes[2], nodes[3].next);
        // The name passed now equals the lone node's own name; the link is still made, and the
        // inserted node gets no prev because nothing came before n4.
        ChainNode.insertBefore(nodes[4], "n4", "before", nodes[5]);
        assertSame(nodes[5], nodes[4].prev);
        assertNull(nodes[5].prev);
    }
}
