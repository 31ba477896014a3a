// Stand-in for umeng share's Config: its debug-log switch.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
