// Stand-in for com.zhy.http.okhttp (okhttputils), which no registry here serves: only the members the app calls.
// It hands the request on to OkHttp 2.7.5 and calls back on the main looper.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** A POST: a multipart form of the added files, or an empty body when none. */
    public static class PostFormBuilder {
        private final MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        private boolean hasFiles;
        private String url;

        public PostFormBuilder addFile(String name, String fileName, File file) {
            multipart.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
            hasFiles = true;
            return this;
        }

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            // This builder can only add files, whereas the library's also takes form params. With
            // no file, the POST goes out with an empty body and no content type.
            RequestBody body = hasFiles ? multipart.build() : RequestBody.create(null, new byte[0]);
            return new RequestCall(new Request.Builder().url(url).post(body).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** 2xx gives onResponse(body); another answer gives onError with the body as the message. */
        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            Call call = CLIENT.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request failed, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(request, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Response response) throws IOException {
                    final String body = response.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                callback.onResponse(body);
                            } else {
                                callback.onError(request, new IOException(body));
                            }
                        }
                    });
                }
            });
        }
    }
}
