package com.elteza.http.retrofit;

import c.e;

import com.elteza.http.exception.ApiException;
import com.elteza.http.log.HttpLogger;
import com.elteza.http.model.ResponseData;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ae;

class ResponseBodyConverter<T> implements e<ae, T> {
    private final com.a.a.e gson;
    private final Type type;

    ResponseBodyConverter(com.a.a.e gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    // Rejects any response whose code is not 0 before parsing it into the target type
    @Override
    public T a(ae responseBody) throws IOException {
        if (responseBody == null) {
            throw new ApiException(9999);
        }
        String response = responseBody.string();
        HttpLogger.log("Response=====>"+response);
        ResponseData responseData = gson.a(response, ResponseData.class);
        if (responseData.getCode() != 0) {
            throw new ApiException(1000);
        }
        return gson.a(response, type);
    }


}
