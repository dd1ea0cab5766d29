package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope: one OAuth scope a client asks for.
 */
public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
