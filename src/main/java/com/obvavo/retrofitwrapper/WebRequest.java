package com.obvavo.retrofitwrapper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP call of the app's own web layer: an id, a URL and a method, a request model and form
 * params sent as application/x-www-form-urlencoded (GET sends no body), and a JSON response read
 * with Gson. send() runs the call on OkHttp's threads and reports back on the main looper.
 */
public class WebRequest {
    private static final String TAG = WebRequest.class.getSimpleName();
    /**
     * One client for every request, so all calls share its connection pool and threads; 60 s to
     * connect and 60 s between reads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();

    private final int webRequestId;
    private final String url;
    private final String method;
    private Object requestModel;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Object> extras = new HashMap<>();
    /**
     * Both response fields are written on an OkHttp thread before deliver() posts, so the listener
     * sees them set.
     */
    private int responseCode;
    private String responseString;

    public WebRequest(int webRequestId, String url, String method) {
        this.webRequestId = webRequestId;
        this.url = url;
        this.method = method;
    }

    public void setRequestModel(Object requestModel) {
        this.requestModel = requestModel;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Values kept with the request for the listener; they are not sent.
     */
    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public int getWebRequestId() {
        return webRequestId;
    }

    /**
     * The HTTP status code, or 0 when no response arrived.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * The response body parsed into the given class; null when there is no body or it doesn't parse.
     */
    public <T> T getResponsePojo(Class<T> cls) {
        // A blank or whitespace-only body gives null without logging.
        if (responseString == null || responseString.trim().isEmpty()) return null;
        try {
            return GSON.fromJson(responseString, cls);
        } catch (RuntimeException e) {
            Log.e(TAG, "Response of request " + webRequestId + " doesn't parse as " + cls.getName(), e);
            return null;
        }
    }

    public WebServiceBaseResponseModel getBaseResponsePojo() {
        return getResponsePojo(WebServiceBaseResponseModel.class);
    }

    /**
     * Calls onWebRequestCall now, performs the call off the main thread, then posts
     * onWebRequestPreResponse and onWebRequestResponse to the main looper.
     */
    public void send(Context context, final WebServiceResponseListener listener) {
        // Runs on the caller's thread before the request is even built.
        if (listener != null) listener.onWebRequestCall(this);
        // The context's main looper, so the later callbacks run on the main thread whichever
        // thread called send().
        final Handler handler = new Handler(context.getMainLooper());
        Request.Builder builder = new Request.Builder().url(url).header("Accept", "application/json");
        // GET goes without a body; OkHttp rejects a GET that has one.
        if ("GET".equalsIgnoreCase(method)) {
            builder.get();
        } else {
            // Every other method is upper-cased and gets a form body, even an empty one.
            builder.method(method.toUpperCase(), formBody());
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Request " + webRequestId + " to " + url + " failed", e);
                // Cleared on failure, so a resent request doesn't keep an earlier response.
                responseCode = 0;
                responseString = null;
                deliver(handler, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body even when reading it fails.
                try (ResponseBody body = response.body()) {
                    responseCode = response.code();
                    responseString = body == null ? null : body.string();
                } catch (IOException e) {
                    Log.e(TAG, "Response of request " + webRequestId + " couldn't be read", e);
                }
                deliver(handler, listener);
            }
        });
    }

    /**
     * With no listener the result stays on the request and nothing is posted.
     */
    private void deliver(Handler handler, final WebServiceResponseListener listener) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both run in the same main-thread message, PreResponse always first.
                listener.onWebRequestPreResponse(WebRequest.this);
                listener.onWebRequestResponse(WebRequest.this);
            }
        });
    }

    /**
     * One field per non-null, non-static field of the model's class hierarchy, then the params.
     */
    private FormBody formBody() {
        FormBody.Builder form = new FormBody.Builder();
        if (requestModel != null) {
            // Subclass fields come first, then each superclass's, stopping before Object.
            for (Class<?> c = requestModel.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static and synthetic fields (such as an inner class's outer-instance
                    // reference) are not sent.
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                    try {
                        field.setAccessible(true);
                        Object value = field.get(requestModel);
                        // The field name is the form key; null fields are left out, not sent
                        // empty.
                        if (value != null) form.add(field.getName(), encode(value));
                    } catch (IllegalAccessException | RuntimeException e) {
                        Log.e(TAG, "Field " + field.getName() + " can't be read", e);
                    }
                }
            }
        }
        // Params follow the model's fields; a key in both is sent twice, the model's value first.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }

    /**
     * Scalars and org.json values go as their text; anything else as Gson JSON, e.g. a List of 1
     * and 2 gives "[1,2]".
     */
    private static String encode(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof JSONArray || value instanceof JSONObject) {
            return value.toString();
        }
        return GSON.toJson(value);
    }
}
