package com.example.cridaniel.blestand;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the upload server, which can't be had here: HTTP on 127.0.0.1 at a free port. It
 * parses each POSTed body as a JSON array of sessions, keeps the sessions and answers 200 when it
 * stored them all, or HTTP 400 with a body of 400 when the body is not such an array.
 */
public class UploadServer {
    static final String[] FIELDS = {"username", "sex", "age", "height", "weight", "starttime", "endtime",
            "flipTimes", "leaveTimes", "backTimes", "wrongFigTimes", "longtimesitrtc", "longtimesitset"};
    static final String PATH = "/api/iotTest/";

    private final HttpServer server;
    private final List<JSONObject> sessions = new ArrayList<>();

    public UploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int status = 200;
            try {
                store(new JSONArray(body));
            } catch (JSONException e) {
                status = 400;
            }
            byte[] reply = String.valueOf(status).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    /** Keeps the sessions only when every one of them holds every field. */
    private void store(JSONArray array) throws JSONException {
        List<JSONObject> parsed = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject session = array.getJSONObject(i);
            for (String field : FIELDS) {
                session.get(field);
            }
            parsed.add(session);
        }
        synchronized (sessions) {
            sessions.addAll(parsed);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public List<JSONObject> sessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
