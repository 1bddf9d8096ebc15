/*
 * Builds one form POST, sends it through the shared OkHttp client and hands the outcome to a
 * CallBack on the main thread. The builder methods collect params and flags. submit calls
 * buildRequest, which merges the common params with this request's, adds token and time stamp
 * fields, copies the common headers and then enqueues the call. The answer passes through parse,
 * which reshapes the JSON so the payload sits under data, before deliver reports onError or
 * onSuccess and then onCompleted. FileBody streams each file of an upload and reports progress per
 * chunk.
 */
package com.dalnoza.rxhttp.request;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.HttpHeaders;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.utils.GsonUtil;
import com.dalnoza.rxhttp.utils.HttpLog;
import com.dalnoza.rxhttp.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A form POST to the base URL + path (multipart with the params' files when
 * {@link #setUpload(boolean)}), with the common headers and params. The answer
 * {@code {"code":..,"msg":..,"<dataName>":payload,...}} is parsed into the callback's type.
 */
public class PostRequest {
    /** Form field of the stored token, sent when {@link #accessToken(boolean)} is on. */
    public static final String PARAM_TOKEN = "token";
    /** Form field of the send time in millis, sent when {@link #timeStamp(boolean)} is on. */
    public static final String PARAM_TIMESTAMP = "timestamp";
    /** The common header that holds the stored token. */
    private static final String HEADER_TOKEN = "Token";
    /**
     * The key the payload is moved to before Gson reads the answer, matching the data field of
     * BaseResult.
     */
    private static final String DEFAULT_DATA_NAME = "data";
    /**
     * The content type of every file part, whatever the file holds.
     */
    private static final MediaType FILE_TYPE = MediaType.get("application/octet-stream");

    private final String path;
    /**
     * Holds this request's fields and files, which are merged over the common ones each time the
     * request is built.
     */
    private final HttpParams params = new HttpParams();
    private boolean accessToken;
    private boolean timeStamp;
    private boolean upload;
    private String dataName = DEFAULT_DATA_NAME;

    public PostRequest(String path) {
        this.path = path;
    }

    public PostRequest params(HttpParams params) {
        this.params.put(params);
        return this;
    }

    public PostRequest params(Map<String, String> params) {
        this.params.put(params);
        return this;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(String key, int value) {
        params.put(key, value);
        return this;
    }

    public PostRequest accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public PostRequest timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    /**
     * The answer's key of the payload; "" when the answer has none.
     */
    public PostRequest setDataName(String dataName) {
        this.dataName = dataName;
        return this;
    }

    public PostRequest setUpload(boolean upload) {
        this.upload = upload;
        return this;
    }

    /**
     * Sends the request and parses the answer into type; the result is only logged.
     */
    public <T> void execute(Type type) {
        // Success is ignored here, and only an error's message is logged here; submit itself logs
        // the answer body.
        submit(new CallBack<T>(type) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(ApiException e) {
                HttpLog.d("<-- POST " + path + " error: " + e.getMessage());
            }

            @Override
            public void onSuccess(T t) {
            }
        });
    }

    public <T> void submit(final CallBack<T> callBack) {
        // onStart runs before the request is built, so it fires even when building fails. Off the
        // main thread it is posted, and deliver posts to the same looper later, so onStart still
        // comes before the outcome.
        Utils.runOnMainThread(callBack::onStart);
        // The type is read on the caller's thread. For a callback built without a type it comes
        // from the subclass's type argument, and getGenericType throws IllegalArgumentException
        // out of submit when there is none.
        final Type type = callBack.getType();
        Request request;
        try {
            // OkHttp rejects a base URL plus path that is not a valid http or https URL with
            // IllegalArgumentException, which reaches the callback as ERROR_NETWORK instead of
            // escaping submit.
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            deliver(callBack, null, new ApiException(ApiException.ERROR_NETWORK, e.getMessage(), e));
            return;
        }
        HttpLog.d("--> POST " + request.url());
        // enqueue runs the call on OkHttp's dispatcher threads, so both methods below run off the
        // main thread and hand over through deliver.
        EasyHttp.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, null, new ApiException(ApiException.ERROR_NETWORK, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // for a failed status.
                try (Response answer = response) {
                    // A status outside 200..299 becomes an ApiException carrying that status as
                    // its code, e.g. 404, and the body is not read.
                    if (!answer.isSuccessful()) {
                        deliver(callBack, null, new ApiException(answer.code(), answer.message(), null));
                        return;
                    }
                    // string() reads the whole body into memory and throws IOException if the
                    // connection drops mid-read, which maps to ERROR_NETWORK below.
                    String body = answer.body().string();
                    HttpLog.d("<-- " + answer.code() + " " + request.url() + " " + body);
                    // Any 2xx answer goes to onSuccess whatever its code field holds; checking
                    // isSuccess is left to the callback.
                    T result = parse(body, type);
                    deliver(callBack, result, null);
                } catch (IOException e) {
                    deliver(callBack, null, new ApiException(ApiException.ERROR_NETWORK, e.getMessage(), e));
                } catch (JsonParseException | IllegalStateException e) {
                    deliver(callBack, null, new ApiException(ApiException.ERROR_PARSE, e.getMessage(), e));
                }
            }
        });
    }

    /**
     * Exactly one of onError or onSuccess runs on the main thread, then onCompleted. A non-null
     * error selects onError, so a null result with no error still counts as success.
     */
    private static <T> void deliver(final CallBack<T> callBack, final T result, final ApiException error) {
        Utils.runOnMainThread(() -> {
            if (error != null) {
                callBack.onError(error);
            } else {
                callBack.onSuccess(result);
            }
            callBack.onCompleted();
        });
    }

    private Request buildRequest() {
        EasyHttp http = EasyHttp.getInstance();
        HttpHeaders headers = http.getCommonHeaders();
        // A fresh HttpParams is used per build, so building never changes the common params.
        HttpParams all = new HttpParams();
        // Common params go in first and this request's second, so a request value replaces a
        // common one under the same key, while files under a shared key are appended.
        all.put(http.getCommonParams());
        all.put(params);
        String token = headers.get(HEADER_TOKEN);
        // The token comes from the common header, so it is sent only once that header is set.
        // Being put after the request params, it overrides any token param given to this request.
        if (accessToken && token != null) {
            all.put(PARAM_TOKEN, token);
        }
        if (timeStamp) {
            // The time is read when the request is built, not when the request object was created.
            all.put(PARAM_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        }
        // The URL is plain concatenation: a base ending in /api/ and the path user/list give
        // /api/user/list.
        Request.Builder builder = new Request.Builder().url(EasyHttp.getBaseUrl() + path).post(buildBody(all));
        // header() replaces any earlier value for the same name, so each common header is sent
        // once.
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private RequestBody buildBody(HttpParams all) {
        // Without the upload flag, files in the params are left out, and only the text fields are
        // sent URL-encoded.
        if (!upload) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> field : all.urlParamsMap.entrySet()) {
                // Null-valued fields are left out of the body entirely.
                if (field.getValue() != null) {
                    form.add(field.getKey(), field.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : all.urlParamsMap.entrySet()) {
            if (field.getValue() != null) {
                multipart.addFormDataPart(field.getKey(), field.getValue());
            }
        }
        // Every file becomes its own part under its key, so two files put under one key give two
        // parts with that name.
        for (Map.Entry<String, List<HttpParams.FileWrapper>> files : all.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper file : files.getValue()) {
                multipart.addFormDataPart(files.getKey(), file.fileName, new FileBody(file));
            }
        }
        return multipart.build();
    }

    /**
     * The answer as the callback's type: the payload under the data name goes to {@code data},
     * and every top-level key but code, msg and the payload to {@code customInfos}.
     */
    private <T> T parse(String body, Type type) {
        // Throws JsonSyntaxException for malformed text and IllegalStateException when the top
        // level is not an object; submit maps both to ERROR_PARSE.
        JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
        JsonObject shaped = new JsonObject();
        JsonObject customInfos = new JsonObject();
        // Example with data name "list": {"code":200,"msg":"ok","list":[1],"next":2} becomes
        // {"code":200,"msg":"ok","next":2,"data":[1],"customInfos":{"next":"2"}}.
        for (Map.Entry<String, JsonElement> entry : answer.entrySet()) {
            String key = entry.getKey();
            if (key.equals(dataName)) {
                continue;
            }
            shaped.add(key, entry.getValue());
            if (!key.equals("code") && !key.equals("msg")) {
                JsonElement value = entry.getValue();
                // Strings and numbers keep their text, nested objects and arrays become JSON text,
                // and a JSON null becomes a null entry.
                customInfos.addProperty(key, value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        // When the payload lives under another name, this drops a key named data that the loop
        // copied, so only the real payload fills data; that key stays in customInfos.
        shaped.remove(DEFAULT_DATA_NAME);
        // An answer without the data name leaves data at its default of null.
        if (!dataName.isEmpty() && answer.has(dataName)) {
            shaped.add(DEFAULT_DATA_NAME, answer.get(dataName));
        }
        // add overwrites, so a top-level customInfos key from the answer is replaced by the
        // collected map.
        shaped.add("customInfos", customInfos);
        return GsonUtil.fromJson(shaped, type);
    }

    /**
     * A file part that reports its upload progress.
     */
    private static final class FileBody extends RequestBody {
        private final HttpParams.FileWrapper file;

        FileBody(HttpParams.FileWrapper file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return FILE_TYPE;
        }

        @Override
        public long contentLength() {
            // File.length() is 0 for a missing file, and this length is declared up front for the
            // part.
            return file.file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long written = 0;
            // Opening a missing file throws FileNotFoundException, an IOException, which fails the
            // call.
            try (Source source = Okio.source(file.file)) {
                long read;
                // Each pass moves at most 8192 bytes straight into the sink's buffer and flushes
                // them. When each read fills its 8192 bytes, a 20000-byte file reports 8192,
                // 16384, then 20000 with done true.
                while ((read = source.read(sink.getBuffer(), 8192)) != -1) {
                    sink.flush();
                    written += read;
                    if (file.callBack != null) {
                        // onResponseProgress posts to the main thread, so this writing thread does
                        // not wait on the UI.
                        file.callBack.onResponseProgress(written, total, written == total);
                    }
                }
            }
        }
    }
}
