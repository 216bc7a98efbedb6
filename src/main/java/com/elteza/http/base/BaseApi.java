package com.elteza.http.base;

/**
 * Base of the app's request classes; the calls themselves go through ApiService.
 */
public class BaseApi {
}
