/*
 * A GsonRequest whose background step decodes a 200 body through a lenient JsonReader, so Gson
 * also accepts relaxed JSON such as unquoted names or single-quoted strings. A non-200 status
 * stores the body text in an IOException, and network or decoding failures are stored as they are.
 * Each failure sets mError and returns null.
 */
package com.valvalio.fxnow.util;

import com.google.gson.stream.JsonReader;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.StringReader;

public class LenientGsonRequest<T> extends GsonRequest<T> {
    public LenientGsonRequest(OkHttpClient okHttpClient, String url, Class clazz, GsonCallback callback) {
        super(okHttpClient, url, clazz, callback);
    }

    public LenientGsonRequest(OkHttpClient okHttpClient, String url, GsonRequestHeader header, Class clazz, GsonCallback callback) {
        super(okHttpClient, url, header, clazz, callback);
    }

    @Override
    protected T doInBackground(Void... params) {
        T response;
        final Request request = getRequest(url);
        try {
            Response mResponse = okHttpClient.newCall(request).execute();
            if(mResponse.code() == 200){
                // Catching every Exception covers Gson's unchecked syntax errors as well as
                // failures reading the body.
                try {
                    JsonReader reader = new JsonReader(new StringReader(mResponse.body().string()));
                    reader.setLenient(true);
                    response =  gson.fromJson(reader, clazz);
                } catch (Exception e){
                    mError = e;
                    response  = null;
                }
            } else {
                mError = new IOException(mResponse.body().string());
                response  = null;
            }
        } catch (IOException e) {
            mError = e;
            response = null;
        }
        return response;
    }
}
