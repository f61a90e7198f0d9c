package com.telvolia.youcaoping.ui.view.editing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvolia.youcaoping.Backend;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Direct calls to the replacement server, only to set up the users and works a test starts from. */
public final class Api {
    private static final OkHttpClient http = new OkHttpClient();

    private Api() {
    }

    /** Posts {token, k1: v1, ...} to the path and returns the answer's data, failing on status false. */
    public static JsonObject post(String path, String token, String... kv) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        for (int i = 0; i < kv.length; i += 2) {
            body.addProperty(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("ycp.server") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = http.newCall(request).execute()) {
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (!answer.get("status").getAsBoolean()) {
                throw new AssertionError(path + ": " + answer);
            }
            return answer.getAsJsonObject("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new user through a WeChat code never seen before: no phone, not an author yet, no works. */
    public static String newUser() {
        Backend.server();
        return post("api/sso/wechat-login/callback", "", "code", "wx-test-" + System.nanoTime()).get("token").getAsString();
    }

    /** Binds a fresh phone number to the user, with the SMS code the server sent. */
    public static void bindPhone(String token) {
        String phone = "139" + String.format("%08d", System.nanoTime() % 100_000_000L);
        post("api/sso/app-bind-phone/sendsms", token, "phone", phone);
        post("api/sso/app-bind-phone/bind", token, "phone", phone, "code", Backend.server().smsCode(phone));
    }

    /** Publishes an article as the user and returns its content id. */
    public static String publish(String token, String title) {
        return post("api/java/cms/save/ugc/content", token, "title", title, "content_type", "IMG", "first_pic", "",
                "content", "{\"ops\":[{\"insert\":\"" + title + "\\n\"}]}").get("id").getAsString();
    }
}
