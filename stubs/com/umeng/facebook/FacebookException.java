// Stand-in for umeng's bundled Facebook login SDK (FacebookException): a failed login.
package com.umeng.facebook;

public class FacebookException extends RuntimeException {
}
