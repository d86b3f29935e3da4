/*
 * Generic one-method callback that receives one result value of type T.
 */
package com.garnonia.chongwu.main.live;

public interface ResultCallback<T> {
    void onResult(T value);
}
