/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump.FormError), which can't be
 * had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.ump;

/**
 * A consent error. The stand-in never reports one (the callbacks hand over null).
 */
public final class FormError {

    private FormError() {
    }
}
