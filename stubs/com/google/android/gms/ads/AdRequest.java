// Stand-in for AdMob's AdRequest: a request (with extras for mediation networks) that the
// stand-in ad views answer with a placeholder ad.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() { return new AdRequest(); }
    }
}
