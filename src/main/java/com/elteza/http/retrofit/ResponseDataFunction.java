package com.elteza.http.retrofit;

import a.a.d.e;

import com.elteza.http.exception.ApiException;
import com.elteza.http.model.ResponseData;

public class ResponseDataFunction<T> implements e<ResponseData<T>, T> {
    @Override
    public T a(ResponseData<T> tEntity) throws Exception {
        if (tEntity.getCode() != 0) {
            throw new ApiException(tEntity.getCode());
        }
        return tEntity.getData();
    }
}
