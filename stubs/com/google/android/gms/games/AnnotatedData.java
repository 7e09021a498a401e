/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.AnnotatedData), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games;

/**
 * A loaded value.
 */
public final class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
