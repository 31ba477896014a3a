// Stand-in for Google Play services' Status: the status code of a call (0 is success).
package com.google.android.gms.common.api;

public class Status implements Result {
    private final int statusCode;

    public Status(int statusCode) { this.statusCode = statusCode; }

    public int getStatusCode() { return statusCode; }

    @Override public Status getStatus() { return this; }
}
