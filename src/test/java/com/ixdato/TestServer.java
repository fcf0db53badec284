/*
 * A JUnit rule. before starts an HttpServer on a free port, points ServerClient at it and makes
 * AsyncTask work run on the calling thread; after stops the server. handle answers exact list
 * paths with fixed JSON and treats every other request as an inquiry. Tests set inquiryReply
 * before sending and read lastInquiry afterwards.
 */
package com.ixdato;

import com.ixdato.network.ServerClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A small catalog server inside each test, with ServerClient pointed at it: two categories, three
 * products, and an inquiry endpoint that keeps the last inquiry and answers with inquiryReply.
 * AsyncTasks run at once, their results wait on the main looper.
 */
public class TestServer extends ExternalResource {
    /**
     * These are kept public so tests can seed saved picks with the same JSON the server sends. Ids
     * are 1 to 3, and categories are 1, 1 and 2.
     */
    public static final String VASE = "{\"id\":1,\"categoryId\":1,\"code\":\"A12\",\"name\":\"Vase\",\"url\":\"\",\"isNew\":1}";
    public static final String LAMP = "{\"id\":2,\"categoryId\":1,\"code\":\"L03\",\"name\":\"Table Lamp\",\"url\":\"\",\"isNew\":0}";
    public static final String CHAIR = "{\"id\":3,\"categoryId\":2,\"code\":\"F20\",\"name\":\"Chair\",\"url\":\"\",\"isNew\":0}";

    /**
     * Tests may replace this before placing an inquiry, for example with a failure reply.
     */
    public String inquiryReply = "{\"result\":\"success\"}";
    /**
     * Stays null until some request falls through to the inquiry branch, so a null value proves
     * nothing was sent.
     */
    public String lastInquiry;
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        // The real port is read back after binding, so each test gets its own address.
        ServerClient.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        // Background work runs at once on the calling thread. onPostExecute is still posted to the
        // main looper, which is why tests idle it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The whole URI, query included, is compared exactly: "/products?category=1" matches,
        // while "/products?category=01" would fall through to the inquiry branch.
        String path = exchange.getRequestURI().toString(), reply;
        if (path.equals("/categories"))
            reply = "[{\"id\":1,\"name\":\"Decor\"},{\"id\":2,\"name\":\"Furniture\"}]";
        else if (path.equals("/products"))
            reply = "[" + VASE + "," + LAMP + "," + CHAIR + "]";
        else if (path.equals("/products?category=1"))
            reply = "[" + VASE + "," + LAMP + "]";
        else if (path.equals("/products?category=2"))
            reply = "[" + CHAIR + "]";
        else {
            // Any other path, such as "inquiry", is recorded as the inquiry body, whatever its
            // method.
            lastInquiry = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = inquiryReply;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        // The body length is known in advance, so the reply is sent with a fixed length.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    protected void after() {
        server.stop(0);
    }
}
