// Stand-in for com.zhy.http.okhttp (okhttputils), which no registry here serves: only the members the app calls.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

/** The answer of a request, handed over on the main looper. */
public abstract class StringCallback {

    /**
     * Only onError and onResponse exist here, whereas the library's callback also has onBefore,
     * onAfter and inProgress hooks.
     */
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
