// Stand-in for Appsee's session-recording SDK: start is accepted; nothing is recorded or sent.
package com.appsee;

public class Appsee {
    public static void start(String apiKey) {
    }
}
