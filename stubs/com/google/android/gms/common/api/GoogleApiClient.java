// Stand-in for Google Play services' GoogleApiClient. No Play services are called: an
// auto-managed client counts as connected once built.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final boolean connected;

    GoogleApiClient(boolean connected) { this.connected = connected; }

    /**
     * Fixed at build time here, true only if auto-managed; Play services reports the live
     * connection.
     */
    public boolean isConnected() { return connected; }

    public static class Builder {
        private boolean autoManage;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(autoManage); }
    }
}
