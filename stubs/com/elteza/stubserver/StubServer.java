package com.elteza.stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wlda.zsdt.comm.util.JniUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's server (stubs/, see README), on loopback only. It serves ApiService's
 * three calls: each request carries the form field "sign", the AES/CBC-encrypted JSON of its
 * parameters (hex), which it decrypts with the JniUtils stand-in's key and IV. Feedback and
 * actions are kept in memory; rankings list the stored actions, newest first, at most "num".
 * Answers are {"code":0,"data":...}; a request it cannot decrypt or that lacks a field gets
 * {"code":1,"msg":...}.
 * Run alone: java com.elteza.stubserver.StubServer [port]
 */
public class StubServer {
    private static final String APP_PACKAGE = "com.elteza.fortune";
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final List<Map<String, String>> actions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sign/rankings", new Call("num") {
            @Override
            Object answer(Map<String, String> params) {
                int num = Integer.parseInt(params.get("num"));
                List<Map<String, String>> newest = new ArrayList<>();
                synchronized (actions) {
                    for (int i = actions.size() - 1; i >= 0 && newest.size() < num; i--) {
                        newest.add(actions.get(i));
                    }
                }
                Map<String, Object> rankings = new HashMap<>();
                rankings.put("turntableChoiceRankings", newest);
                return rankings;
            }
        });
        server.createContext("/feedback", new Call("feedback_desc") {
            @Override
            Object answer(Map<String, String> params) {
                feedback.add(params);
                return "ok";
            }
        });
        server.createContext("/action", new Call("userId", "action") {
            @Override
            Object answer(Map<String, String> params) {
                Map<String, String> article = new LinkedHashMap<>();
                article.put("nick_name", params.get("nickName"));
                article.put("user_id", params.get("userId"));
                article.put("time", params.get("time"));
                article.put("action", params.get("action"));
                article.put("content", params.get("content"));
                actions.add(article);
                return "ok";
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The decrypted parameters of every feedback received, oldest first.
     */
    public List<Map<String, String>> getFeedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        new StubServer(port).start();
        System.out.println("stub server on http://127.0.0.1:" + port);
    }

    static Map<String, String> decrypt(String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(JniUtils.derive(APP_PACKAGE, "future").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(JniUtils.derive(APP_PACKAGE, "paramsFuture").getBytes(StandardCharsets.UTF_8)));
        String json = new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * One call: reads the "sign" form field, checks the required parameters, answers in JSON.
     */
    private abstract static class Call implements HttpHandler {
        private final String[] required;

        Call(String... required) {
            this.required = required;
        }

        abstract Object answer(Map<String, String> params);

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, Object> reply = new HashMap<>();
            try {
                Map<String, String> params = decrypt(formField(readBody(exchange.getRequestBody()), "sign"));
                for (String name : required) {
                    if (params.get(name) == null || params.get(name).isEmpty()) {
                        throw new IllegalArgumentException("missing " + name);
                    }
                }
                reply.put("code", 0);
                reply.put("data", answer(params));
            } catch (Exception e) {
                reply.put("code", 1);
                reply.put("msg", String.valueOf(e.getMessage()));
            }
            byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }

        private static String readBody(InputStream in) throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        }

        private static String formField(String form, String name) throws IOException {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            throw new IllegalArgumentException("no " + name);
        }
    }
}
