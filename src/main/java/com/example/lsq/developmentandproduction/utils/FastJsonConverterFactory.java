/*
 * Supplies Retrofit with a response-body converter only; requestBodyConverter is not overridden,
 * so request bodies fall to other factories.
 */
package com.example.lsq.developmentandproduction.utils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * String replies get the body text; any other type is parsed from it with fastjson.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // value.string() reads the whole body into memory at once, and the finally
                    // block closes the body even when parsing throws.
                    String text = value.string();
                    if (type == String.class) {
                        return text;
                    }
                    // Passing the full Type rather than a Class lets fastjson fill generic fields,
                    // such as List elements, by their declared type.
                    return JSON.parseObject(text, type);
                } finally {
                    value.close();
                }
            }
        };
    }
}
