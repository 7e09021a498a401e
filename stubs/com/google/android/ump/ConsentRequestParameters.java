/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump.ConsentRequestParameters),
 * which can't be had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.ump;

/**
 * The parameters of a consent update; they carry nothing here.
 */
public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    /**
     * Builds empty parameters.
     */
    public static final class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
