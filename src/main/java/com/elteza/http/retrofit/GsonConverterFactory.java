package com.elteza.http.retrofit;

import c.e;
import c.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ae;

public class GsonConverterFactory extends e.a_2 {
    private final com.a.a.e gson;

    private GsonConverterFactory(com.a.a.e gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * Create an instance using a default {@link com.a.a.e} instance for conversion.
     */
    public static GsonConverterFactory create() {
        return create(new com.a.a.e());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(com.a.a.e gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public e<ae, ?> a(Type type, Annotation[] annotations,
                                                          n retrofit) {
        return new ResponseBodyConverter<>(gson, type);
    }


}
