/*
 * A single-method callback that receives one value of type T through onValue.
 */
package com.dalvivel.android.callback;

public interface ValueCallback<T> {
    void onValue(T value);
}
