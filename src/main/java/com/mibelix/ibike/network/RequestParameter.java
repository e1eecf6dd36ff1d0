package com.mibelix.ibike.network;

import java.io.Serializable;

/**
 * One name/value pair of a request (query parameter of a GET, form field of a POST).
 */
public class RequestParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public RequestParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
