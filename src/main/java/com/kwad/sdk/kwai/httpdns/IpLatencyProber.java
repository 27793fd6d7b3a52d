/*
 * Measures an IP's TCP connect latency by opening probeCount non-blocking connections at once,
 * served by one selector thread per probe. probeLatency queues each connection through
 * startConnect, sleeps for timeout plus a fifth, then stops the selector thread, waits for it and
 * reads each task's start and end times. The IP counts as available only if every connection
 * completed. Its latency is the mean over all tasks, and failed ones add 0.
 */
package com.kwad.sdk.kwai.httpdns;

import android.os.SystemClock;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.ThreadUtils2;

import app.text.StringDecoder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Set;

public final class IpLatencyProber {
    public static int defaultPort = 80;
    /**
     * Port used for every ProbeTask address.
     */
    public static int port = 80;

    /**
     * 并行进行建连检测所请求IP的耗时
     *
     * @param ip IP地址
     * @param timeout 超时时间
     * @return 最终结果
     */
    public static IpCandidate probeLatency(String ip, long timeout) {
        // E.g. timeout 200 gives adjust 40 and a total wait of 240 ms.
        final long adjust = timeout / 5;

        KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(ip).toString());

        IpCandidate ipCandidate = new IpCandidate(ip);
        ProbeSelectorThread probeSelector = null;

        try {
            probeSelector = new ProbeSelectorThread();
        } catch (Throwable th) {
            th.printStackTrace();
        }

        // If the selector cannot be opened, the candidate comes back unavailable with latency -1,
        // and the caller's filters drop it.
        if (probeSelector == null) {
            return ipCandidate;
        }

        try {
            probeSelector.start();
        } catch (Throwable th) {
            th.printStackTrace();
            return ipCandidate;
        }

        LinkedList<ProbeTask> tasks = new LinkedList<>();
        for (int idx = 0; idx < ipCandidate.getProbeCount(); idx ++) {
            ProbeTask task = new ProbeTask(ip);
            tasks.add(task);
            try {
                probeSelector.startConnect(task);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        try {
            // Results are read after a fixed wait, not as connections finish, so each probe always
            // costs timeout plus adjust.
            Thread.sleep(timeout + adjust);
        } catch (Throwable th) {
            th.printStackTrace();
            return ipCandidate;
        }

        try {
            probeSelector.quit();
            // join makes the selector thread's writes to endTime and error visible before they are
            // read below.
            probeSelector.join();
        } catch (Throwable th) {
            th.printStackTrace();
            return ipCandidate;
        }

        boolean available = true;
        float latency = 0;

        ListIterator<ProbeTask> iterator = tasks.listIterator();
        while (iterator.hasNext()) {
            ProbeTask task = iterator.next();
            task.finish();
            // Once any task has failed, available stays false for the rest of the loop.
            available &= ProbeTask.isSuccess(task);
            ipCandidate.setAvailable(available);
            latency += ProbeTask.latencyOf(task);
        }

        KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(latency).append(StringDecoder.decode("")).append(tasks.size()).toString());

        // Divides by all tasks, failed ones included; e.g. 30, 30 and one failure give 60 / 3 =
        // 20.
        latency /= tasks.size();
        ipCandidate.setLatency(latency);

        return ipCandidate;
    }

    /**
     * State for one connect attempt: startConnect sets channel and startTime, and the selector
     * thread sets endTime or error.
     */
    public static final class ProbeTask {
        public InetSocketAddress address;
        public Throwable error;
        public long endTime = 0;
        public long startTime;
        public float latencyMs;
        public boolean finished = false;
        public boolean success;

        public SocketChannel channel;

        public ProbeTask(String host) {
            try {
                // A failed lookup leaves address null and records error, so the task cannot reach
                // success.
                this.address = new InetSocketAddress(InetAddress.getByName(host), port);
            } catch (Throwable th) {
                this.error = th;
            }
        }


        public static boolean isSuccess(ProbeTask probeTask) {
            return probeTask.success;
        }

        public static float latencyOf(ProbeTask probeTask) {
            return probeTask.latencyMs;
        }

        /**
         * A non-zero endTime marks success; latency is the elapsedRealtime difference in ms, which
         * is 0 for a connect that completed at once.
         */
        public final void finish() {
            String reason;
            if (endTime != 0) {
                reason = Long.toString(endTime - startTime) + StringDecoder.decode("");
                latencyMs = endTime - startTime;
                success = true;
            } else {
                reason = error != null ? error.toString() : StringDecoder.decode("");
                success = false;
            }
            KsLogger.debug(StringDecoder.decode(""), new StringBuilder().append(address).append(StringDecoder.decode("")).append(reason).toString());
            finished = true;
        }
    }

    /**
     * Owns one Selector; a channel registered from another thread while select blocks would wait,
     * so channels are queued in pendingTasks and this thread registers them after wakeup.
     */
    public static final class ProbeSelectorThread extends Thread {
        public Selector selector;
        public LinkedList pendingTasks = new LinkedList();
        public volatile boolean stopped = false;

        public ProbeSelectorThread() throws IOException {
            selector = Selector.open();
            setName(StringDecoder.decode(""));
        }

        public final void quit() {
            // wakeup lets a blocked select return so the loop sees stopped, leaves and closes the
            // selector.
            stopped = true;
            if (this.selector != null) {
                try {
                    this.selector.wakeup();
                } catch (Throwable ignored) {
                }
            }
        }

        /**
         * Runs on the caller's thread; startTime is taken after connect returns.
         */
        public final void startConnect(ProbeTask probeTask) {
            SocketChannel channel = null;
            try {
                channel = SocketChannel.open();
                channel.configureBlocking(false);
                boolean connected = channel.connect(probeTask.address);
                probeTask.channel = channel;
                probeTask.startTime = SystemClock.elapsedRealtime();

                // A connect that completes at once is recorded with zero latency and never reaches
                // the selector.
                if (connected) {
                    probeTask.endTime = probeTask.startTime;
                    ThreadUtils2.closeQuietly(channel);
                    return;
                }

                // pendingTasks is shared with registerPendingTasks on the selector thread.
                synchronized (pendingTasks) {
                    pendingTasks.add(probeTask);
                }

                if (this.selector != null) {
                    try {
                        this.selector.wakeup();
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable th) {
                ThreadUtils2.closeQuietly(channel);
                probeTask.error = th;
            }
        }

        @Override
        public final void run() {
            while (true) {
                try {
                    do {
                        if (this.selector.select() > 0) {
                            handleSelectedKeys();
                        }
                        registerPendingTasks();
                    } while (!stopped);

                    if (this.selector != null) {
                        try {
                            this.selector.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }

        /**
         * The selector never clears its selected set itself, so each key is removed by hand; when
         * finishConnect returns false the key stays registered for a later select.
         */
        private void handleSelectedKeys() {
            Set<SelectionKey> selectionKeys = this.selector.selectedKeys();
            Iterator<SelectionKey> iterator = selectionKeys.iterator();

            while (iterator.hasNext()) {
                SelectionKey key = iterator.next();
                iterator.remove();

                ProbeTask probeTask = (ProbeTask) key.attachment();
                SocketChannel channel = (SocketChannel) key.channel();

                try {
                    if (channel.finishConnect()) {
                        key.cancel();
                        probeTask.endTime = SystemClock.elapsedRealtime();
                        channel.close();
                    }
                } catch (Throwable th) {
                    ThreadUtils2.closeQuietly(channel);
                    probeTask.error = th;
                }
            }
        }

        /**
         * A channel that cannot be registered is closed and its task marked failed through error.
         */
        private void registerPendingTasks() throws IOException {
            synchronized (pendingTasks) {
                while (pendingTasks.size() > 0) {
                    ProbeTask probeTask = (ProbeTask) pendingTasks.removeFirst();
                    try {
                        probeTask.channel.register(this.selector, SelectionKey.OP_CONNECT, probeTask);
                    } catch (Throwable th) {
                        probeTask.channel.close();
                        probeTask.error = th;
                    }
                }
            }
        }
    }
}
