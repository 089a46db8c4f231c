// Stand-in for Google sign-in and Play Games, which no registry here serves: see README.md.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode, String reason) {
        super(statusCode + ": " + reason);
    }
}
