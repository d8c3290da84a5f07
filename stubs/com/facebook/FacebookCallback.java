// Stand-in for the Facebook SDK's FacebookCallback (no Facebook reachable here): the result callback shape.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
