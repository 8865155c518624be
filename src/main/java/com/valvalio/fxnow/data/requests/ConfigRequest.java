package com.valvalio.fxnow.data.requests;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.OkHttpClient;

/**
 * Request for a configuration file. Like GsonRequest, but parses leniently, so hand-edited JSON
 * that strict Gson rejects can still be read.
 */
public class ConfigRequest<T> extends GsonRequest<T> {

    public ConfigRequest(OkHttpClient okHttpClient, String url, Class<T> clazz, GsonCallback<T> callback) {
        super(okHttpClient, url, clazz, callback);
    }

    @Override
    protected T parse(String body) throws IOException {
        try {
            JsonReader reader = new JsonReader(new StringReader(body));
            reader.setLenient(true);
            return gson.fromJson(reader, clazz);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
