/*
 * Serializable model of a versioned list of key-value entries, with plain getters and setters.
 */
package com.elteza.fortune.data.model;

import java.io.Serializable;
import java.util.List;

public class Sign implements Serializable {
    /**
     * Java serialization of this object succeeds only if the KeyValue elements are serializable
     * too.
     */
    private List<KeyValue> data;
    private int version;

    public List<KeyValue> getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public void setData(List<KeyValue> data) {
        this.data = data;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
