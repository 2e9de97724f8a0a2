package com.example.lsq.developmentandproduction.utils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Parts for a @PartMap: a File goes as a file upload (its file name rides in the part name), any
 * other value as text.
 */
public class RetrofitParameterBuilder {
    private final Map<String, RequestBody> params = new LinkedHashMap<>();

    public static RetrofitParameterBuilder newBuilder() {
        return new RetrofitParameterBuilder();
    }

    public RetrofitParameterBuilder addParameter(String key, Object value) {
        if (value instanceof File) {
            File file = (File) value;
            params.put(key + "\"; filename=\"" + file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        } else if (value != null) {
            params.put(key, RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), value.toString()));
        }
        return this;
    }

    public Map<String, RequestBody> build() {
        return params;
    }
}
