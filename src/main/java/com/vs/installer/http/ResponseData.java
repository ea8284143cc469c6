/*
 * Generic Gson target whose only read field is data; the caller's type argument decides what data
 * becomes.
 */
package com.vs.installer.http;

/**
 * The server's answer {"msg": ..., "data": ...}, read by Gson; data is typed by the caller.
 */
public class ResponseData<T> {
    private T data;

    public T getData() {
        return data;
    }
}
