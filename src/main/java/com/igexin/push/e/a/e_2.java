/*
 * Runs one HTTP exchange for the request object in b on a background-priority thread. b_() reads
 * the URL and optional payload from b, then sends through a(String) when there is no payload or
 * through a(String, byte[]) when there is. The response body goes to b.a(byte[]), or, after the
 * last failed attempt, an Exception goes to b.a. Both senders keep the live connection in f, read
 * the reply through the static a(HttpURLConnection), wrap it in an a_2 result and disconnect in
 * finally through g(), so f is back to null between attempts.
 */
package com.igexin.push.e.a;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.net.g_2;
import com.igexin.task.scheduler.f;
import com.igexin.push.core.o_2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class e_2 extends f {
    // Executes the request held in b and hands the response bytes (or an error) back to it.

    public static final int a = -2147483638;

    public static final String c = StringDecoder.decodeString("");

    /**
     * Request being executed; b_() reads its e (URL) and f_3 (payload) fields on every attempt and
     * reports the outcome through its a overloads.
     */
    public b b;
    /**
     * Connection currently open, shared by every connection builder here; g() disconnects it and
     * sets it back to null.
     */
    public HttpURLConnection f;

    public e_2(b httpTask) {
        super(0);
        this.b = httpTask;
    }

    @Override
    public final int c() {
        // Evaluates to -2147483638, the same value as the constant a.
        return 0 - 0x7FFFFFF6;
    }

    @Override
    public final void b_() throws Exception {
        super.b_();
        // Priority 10 is Android's background thread priority, so the transfer yields to
        // foreground work.
        android.os.Process.setThreadPriority(10);
        if (b != null && b.e != null) {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            // Up to three attempts; after the third failure the request gets an error.
            for (int i = 0; i < 3; i++) {
                byte[] payload = b.f_3;
                String url = b.e;
                // The fields are re-read on each attempt; a null payload selects a(String),
                // anything else a(String, byte[]). Both return a non-null a_2, so only its body b
                // is tested.
                byte[] body = (payload == null ? a(url) : a(url, payload)).b;
                if (body != null) {
                    try {
                        // Exceptions thrown by the request's handler are swallowed so that a
                        // received body still ends the loop instead of counting as a failed
                        // attempt.
                        b.a(body);
                    } catch (Exception ex) {
                        // ignore
                    }
                    return;
                }
                // Only i == 2, the third pass, reports the error; passes 0 and 1 fall through and
                // retry at once with no delay between them.
                if (i == 2) {
                    b.a(new Exception(StringDecoder.decodeString("")));
                    com.igexin.c.a.c.a_2.a(o_2.c_3);
                }
            }
            return;
        }
        // Reached when there is no request or no URL: any leftover connection is closed and
        // nothing is reported to b.
        g();
        com.igexin.c.a.c.a_2.a(o_2.c_3);
        com.igexin.c.a.c.a_2.a(o_2.c_3);
        com.igexin.c.a.c.a_2.a(StringDecoder.decodeString(""), new Object[0]);
    }

    @Override
    public final void e() {
        // Releases whatever connection f holds when the scheduler invokes this hook.
        g();
    }

    @Override
    public final void f() {
    }

    /**
     * Sends without a body, with 20-second connect and read timeouts; any failure, including a
     * non-200 status, yields a_2(false, null).
     */
    private a_2 a(String url) {
        try {
            f = (HttpURLConnection) new URL(url).openConnection();
            f.setConnectTimeout(20000);
            f.setReadTimeout(20000);
            f.setRequestMethod(StringDecoder.decodeString(""));
            f.setDoInput(true);
            byte[] body = a(f);
            if (body != null) {
                return b(body);
            }
        } catch (Throwable t) {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
        } finally {
            // The body has already been fully copied into memory by a(HttpURLConnection), so
            // disconnecting here cannot cut it short.
            g();
        }
        return new a_2(false, null);
    }

    private a_2 a(String url, byte[] data) {
        DataOutputStream dos = null;
        try {
            f = (HttpURLConnection) new URL(url).openConnection();
            f.setDoInput(true);
            f.setDoOutput(true);
            f.setRequestMethod(StringDecoder.decodeString(""));
            f.setUseCaches(false);
            f.setInstanceFollowRedirects(true);
            f.setRequestProperty(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            f.setConnectTimeout(20000);
            f.setReadTimeout(20000);
            // Returns a result flagged true with no body when there is nothing to send; b_() never
            // reaches this because it calls this overload only with a non-null payload.
            if (data == null) {
                return new a_2(true, null);
            }
            // The bytes actually written are the output of com.igexin.c.b.a_2.b applied to data,
            // not data itself.
            byte[] payload = com.igexin.c.b.a_2.b(data);
            f.connect();
            dos = new DataOutputStream(f.getOutputStream());
            dos.write(payload, 0, payload.length);
            dos.flush();
            byte[] body = a(f);
            if (body != null) {
                return b(body);
            }
        } catch (Throwable t) {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
        } finally {
            // Closes the output stream and then releases the connection on every path out of the
            // try.
            g_2.a(dos);
            g();
        }
        return new a_2(false, null);
    }

    // Returns the body of a 200 response, or null otherwise.
    public static byte[] a(HttpURLConnection conn) throws Exception {
        // On a non-200 status the error stream is opened only so that finally closes it through
        // g_2.a, and null is returned. A 200 body is copied in 1024-byte reads: a 2500-byte reply
        // takes reads of 1024, 1024 and 452 bytes. Read failures are logged and also give null.
        InputStream is = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
                return null;
            }
            byte[] buf = new byte[1024];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            return null;
        } finally {
            g_2.a(is);
        }
    }

    /**
     * Wraps a received body with flag false; the catch path logs the throwable and returns flag
     * true with no body.
     */
    private a_2 b(byte[] body) {
        try {
            a_2 r = new a_2(false, body);
            return r;
        } catch (Throwable t) {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(LogMessages.appendThrowable(t,
                    new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
            return new a_2(true, null);
        }
    }

    /**
     * Hands data to the request and discards any exception its handler throws, the same way b_()
     * does inline.
     */
    private void a(byte[] data) {
        try {
            b.a(data);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Opens and configures a connection the same way as a(String, byte[]) and stores it in f
     * without connecting or writing.
     */
    private HttpURLConnection b(String url) throws Exception {
        f = (HttpURLConnection) new URL(url).openConnection();
        f.setDoInput(true);
        f.setDoOutput(true);
        f.setRequestMethod(StringDecoder.decodeString(""));
        f.setUseCaches(false);
        f.setInstanceFollowRedirects(true);
        f.setRequestProperty(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        f.setConnectTimeout(20000);
        f.setReadTimeout(20000);
        return f;
    }

    /**
     * Same setup as a(String), stored in f but not connected.
     */
    private HttpURLConnection c(String url) throws Exception {
        f = (HttpURLConnection) new URL(url).openConnection();
        f.setConnectTimeout(20000);
        f.setReadTimeout(20000);
        f.setRequestMethod(StringDecoder.decodeString(""));
        f.setDoInput(true);
        return f;
    }

    /**
     * Reads f once into a local; f is cleared only when disconnect() returns normally.
     */
    private void g() {
        HttpURLConnection current = f;
        if (current != null) {
            try {
                current.disconnect();
                f = null;
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private boolean h() {
        // True only when the request's k flag is set and com.igexin.push.f.a_2.a() also returns
        // true.
        return b.k && com.igexin.push.f.a_2.a();
    }

    /**
     * Same value as the 20000 ms connect and read timeouts set on each connection.
     */
    public static final int d = 20000;

    /**
     * Same as the attempt count of the retry loop in b_().
     */
    public static final int e = 3;

    /**
     * Result of one send: flag a and response body b, which is null whenever the attempt produced
     * no body.
     */
    public final class a_2 {
        public boolean a;
        public byte[] b;

        public a_2(boolean a, byte[] b) {
            this.a = a;
            this.b = b;
        }
    }
}
