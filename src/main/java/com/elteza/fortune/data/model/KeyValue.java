/*
 * Three strings exposed through getters only; no setter or constructor here assigns them, so each
 * getter returns null unless the fields get values some other way.
 */
package com.elteza.fortune.data.model;

import java.io.Serializable;

/**
 * One sign of assets/sign.json.
 */
public class KeyValue implements Serializable {
    private String key;
    private String value;
    private String content;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getContent() {
        return content;
    }
}
