/*
 * Exercises the downloader's redirect handling against a JDK HttpServer on a free loopback port,
 * which is started before each test and stopped after it. The /file path answers 200 and records
 * the X-Range request header it received, and /moved answers 302 pointing at /file. The tests
 * check three things: an answer that is not a redirect is handed back as it is, with the caller's
 * headers sent; a redirect that cannot be followed throws IllegalAccessException before its target
 * is requested; and which status codes count as redirects.
 */
package com.kwai.filedownloader.kwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Redirects of the file downloader, against a server on this machine. */
public class RedirectFollowerTest {
    private HttpServer server;
    /**
     * The list is synchronized because the server's handlers run on the server's threads while the
     * test thread reads it.
     */
    private final List<String> seenHeaders = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads the real port back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", exchange -> {
            seenHeaders.add(exchange.getRequestHeaders().getFirst("X-Range"));
            // A length of -1 sends no body, so the exchange can be closed at once.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().add("Location", "/file");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    @Test
    public void anAnswerThatIsNoRedirectComesBackWithTheRequestHeadersSent() throws Exception {
        Map<String, List<String>> headers = Collections.singletonMap("X-Range", Collections.singletonList("bytes=0-"));
        DownloadConnection connection = RedirectFollower.createConnection(headers, url("/file"));
        connection.connect();
        List<String> redirects = new ArrayList<>();

        assertSame(connection, RedirectFollower.followRedirects(headers, connection, redirects));
        assertTrue(redirects.isEmpty());
        // Exactly one entry shows that the server was hit once, with the header the connection was
        // created with.
        assertEquals(Collections.singletonList("bytes=0-"), seenHeaders);
    }

    @Test
    public void aRedirectWhoseTargetCannotBeReadIsRefused() throws Exception {
        // the location header's name is a hidden string, so the target is never found
        DownloadConnection connection = RedirectFollower.createConnection(Collections.emptyMap(), url("/moved"));
        connection.connect();
        try {
            RedirectFollower.followRedirects(Collections.emptyMap(), connection, new ArrayList<>());
            fail();
        } catch (IllegalAccessException expected) {
            // An empty list proves that /file was never requested.
            assertTrue(seenHeaders.isEmpty());
        }
    }

    @Test
    public void onlyTheRedirectStatusesCountAsRedirects() {
        for (int code : new int[] {300, 301, 302, 303, 307, 308}) {
            assertTrue(RedirectFollower.isRedirectCode(code));
        }
        for (int code : new int[] {200, 206, 304, 404}) {
            assertFalse(RedirectFollower.isRedirectCode(code));
        }
    }
}
