/*
 * Holds static HTTP helpers built on baseUrl. getJson fetches lists and postJson sends the
 * inquiry. Both go through read, which drains the reply and disconnects. Failures are logged and
 * turned into "[]" or an empty JSONObject, so callers never handle exceptions. baseUrl is public
 * and mutable, so tests can reassign it before any call.
 */
package com.ixdato.network;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the company's catalog server over plain HTTP. Its one setting is the server's base
 * address, which the system property "catalog.server" or a test may point elsewhere.
 */
public class ServerClient {
    public static String baseUrl = System.getProperty("catalog.server", "http://localhost:8080/");

    /**
     * GETs a list ("categories", "products" or "products?category=id") and returns the reply, a
     * JSON array, or "[]" when the call fails.
     */
    public static String getJson(String path) {
        try {
            // An HTTP error status makes getInputStream throw an IOException, so it also comes
            // back as "[]".
            return read((HttpURLConnection) new URL(baseUrl + path).openConnection());
        } catch (IOException e) {
            Log.e("Catalog App", "Loading " + path + " failed", e);
            return "[]";
        }
    }

    /**
     * POSTs an inquiry to "inquiry" and returns the reply object, or an empty one when the call
     * fails, which has no "result".
     */
    public static JSONObject postJson(String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "inquiry").openConnection();
            // Enabling output makes HttpURLConnection send a POST instead of a GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // A reply that is not a JSON object throws JSONException and becomes the empty object.
            return new JSONObject(read(connection));
        } catch (IOException | JSONException e) {
            Log.e("Catalog App", "Placing inquiry failed", e);
            return new JSONObject();
        }
    }

    static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop ends when read returns -1 at end of stream. A 4096-byte buffer never gets a
            // 0 count while data remains.
            for (int n; (n = in.read(buffer)) > 0; )
                body.write(buffer, 0, n);
            // The body is decoded only once all bytes are in, so a multi-byte character split
            // between reads still decodes correctly.
            return body.toString("UTF-8");
        } finally {
            // The connection is released even when reading throws.
            connection.disconnect();
        }
    }
}
