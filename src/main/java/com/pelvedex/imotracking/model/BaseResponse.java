/*
 * Carries a server result: an error code where SUCCESS (0) means no error, plus a message and a
 * separate display message.
 */
package com.pelvedex.imotracking.model;

public class BaseResponse {
    public static final int SUCCESS = 0;
    private int error;
    private String message;
    private String displayMessage;

    public String getDisplayMessage() {
        return displayMessage;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
