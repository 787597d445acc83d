/*
 * Gson fills result from the JSON; subclasses fix T so it can be parsed.
 */
package com.pelvedex.imotracking.model;

public class ObjectResponse<T> extends BaseResponse {
    private T result;

    public T getResult() {
        return result;
    }
}
