/*
 * Callback with a start hook and success and failure hooks that each carry a message.
 */
package com.elteza.fortune.callback;

public interface FeedbackCallback {
    void onStart();

    void onSuccess(String msg);

    void onFailure(String msg);
}
