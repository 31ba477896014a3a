/*
 * Holds a login response: a numeric code, a message and a nested data object carrying a token, a
 * user id and a sync flag, all kept as strings. LoginBean itself does not implement Serializable,
 * unlike its nested DataBean, so Java serialization applies only to the nested object.
 */
package com.music.youngtunes.data.bean;

import java.io.Serializable;

public class LoginBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This nested DataBean is distinct from the package-level DataBean, and getData returns this
     * type.
     */
    public static class DataBean implements Serializable {

        private String user_is_sync;
        private String token;
        private String user_id;

        public String getUser_is_sync() {
            return user_is_sync;
        }

        public void setUser_is_sync(String user_is_sync) {
            this.user_is_sync = user_is_sync;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
