// Stand-in for umeng's bundled Facebook login SDK (CallbackManager): what a login callback is
// registered with.
package com.umeng.facebook;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }
}
