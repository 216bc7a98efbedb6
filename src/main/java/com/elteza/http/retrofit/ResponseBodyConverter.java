/*
 * Reads a response body into a string and logs it. It then checks the code through a ResponseData
 * parse of that text. Only after the check passes does it parse the same text into the requested
 * type.
 */
package com.elteza.http.retrofit;

import com.google.gson.Gson;
import com.elteza.http.exception.ApiException;
import com.elteza.http.log.HttpLogger;
import com.elteza.http.model.ResponseData;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    ResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    // Rejects any response whose code is not 0 before parsing it into the target type
    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        if (responseBody == null) {
            // Both 9999 here and 1000 below produce an empty message through ApiException's
            // formatMessage.
            throw new ApiException(9999);
        }
        // string() consumes the body, so the text is kept in a variable and parsed twice instead
        // of being read again.
        String response = responseBody.string();
        HttpLogger.log("Response=====>"+response);
        ResponseData responseData = gson.fromJson(response, ResponseData.class);
        if (responseData.getCode() != 0) {
            throw new ApiException(1000);
        }
        return gson.fromJson(response, type);
    }


}
