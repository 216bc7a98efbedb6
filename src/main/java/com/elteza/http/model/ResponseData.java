package com.elteza.http.model;

/**
 * The server's answer: code 0 means success, and data holds the result.
 */
public class ResponseData<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
