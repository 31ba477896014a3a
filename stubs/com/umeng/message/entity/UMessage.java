// Stand-in for umeng push's UMessage: a pushed message and its extras.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public Map<String, String> extra;
}
