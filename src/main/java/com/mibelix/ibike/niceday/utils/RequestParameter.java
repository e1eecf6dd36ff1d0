package com.mibelix.ibike.niceday.utils;

/**
 * The older screens' name for a request's name/value pair: network.RequestParameter.
 */
public class RequestParameter extends com.mibelix.ibike.network.RequestParameter {

    private static final long serialVersionUID = 1L;

    public RequestParameter(String name, String value) {
        super(name, value);
    }
}
