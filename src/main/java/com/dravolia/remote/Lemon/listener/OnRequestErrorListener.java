/*
 * Failure callback with an HTTP-style status code and message, shared by OnRequestArrayListener
 * and the other success listeners.
 */
package com.dravolia.remote.Lemon.listener;

public interface OnRequestErrorListener {
    void onFailure(int statusCode, String error_msg);
}
