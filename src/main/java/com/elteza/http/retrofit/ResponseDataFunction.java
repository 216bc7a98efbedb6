/*
 * RxJava mapping step that unwraps ResponseData: code 0 yields the data, and any other code is
 * thrown as an ApiException built from that code.
 */
package com.elteza.http.retrofit;

import io.reactivex.functions.Function;

import com.elteza.http.exception.ApiException;
import com.elteza.http.model.ResponseData;

public class ResponseDataFunction<T> implements Function<ResponseData<T>, T> {
    @Override
    public T apply(ResponseData<T> tEntity) throws Exception {
        if (tEntity.getCode() != 0) {
            throw new ApiException(tEntity.getCode());
        }
        return tEntity.getData();
    }
}
