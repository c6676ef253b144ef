/*
 * Generic result callback that carries a value on success, or a code and message on failure.
 */
package com.dorvalia.birthdaybooks.utils;

public interface CallBack<T> {
    void onSuccess(T value);

    void onFail(int code, String msg);
}
