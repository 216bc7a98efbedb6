/*
 * Unchecked exception for API failures; the code constructor yields an empty message for every
 * code, because formatMessage has only a default case.
 */
package com.elteza.http.exception;

public class ApiException extends RuntimeException {

    public ApiException(int code) {
        this(formatMessage(code));
    }

    public ApiException(String msg) {
        super(msg);
    }

    private static String formatMessage(int code) {
        switch (code) {
            default:
                return "";
        }
    }
}
