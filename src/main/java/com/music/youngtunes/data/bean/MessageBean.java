/*
 * Models a message-list response: a status and message wrap a data object whose system list holds
 * individual system messages. SystemBean is also a LiteOrm entity stored in table systembean, so
 * objects read from a response can be saved and queried locally. Each stored row gets an
 * auto-incremented _id, which is separate from the string id carried in the payload. Each row also
 * has an unread column that starts at 1 on every new object. Nothing here clears unread by itself:
 * callers mark a message read through setUnread and must save the object again for the database to
 * change.
 */
package com.music.youngtunes.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable{

    /**
     * This int status belongs to the response as a whole. SystemBean has its own String status,
     * and the two are unrelated.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This nested DataBean is distinct from the package-level DataBean and from the nested
     * DataBean classes of other beans; getData returns this type.
     */
    public static class DataBean implements Serializable{
        /**
         * system stays null until setSystem is called, so check it for null before iterating.
         */
        private List<SystemBean> system;

        public List<SystemBean> getSystem() {
            return system;
        }

        public void setSystem(List<SystemBean> system) {
            this.system = system;
        }

        @Table("systembean")
        public static class SystemBean implements Serializable {
            /**
             * Holds the column name for unread as a constant, so query code can name the column
             * without repeating the literal. Changing the value renames the stored column.
             */
            public static final String COLUMN_UNREAD = "columnunread";

            /**
             * The annotation applies to _id despite the blank line after it. LiteOrm assigns _id
             * on insert, so a newly built object holds 0 until it is saved.
             */
            @PrimaryKey(AssignType.AUTO_INCREMENT)

            public int _id;
            private String tp_icon;
            private String tp_region;
            private String type;
            private String tp_tag;
            private String tp_user_params;
            private String tp_msgid;
            private String create_time;
            private String tp_msg_desc;
            /**
             * id is the message's own string id from the payload. It is stored as an ordinary
             * column, not as the key, and carries no unique constraint here.
             */
            private String id;
            private String own_songname;
            /**
             * tp_creat_time, tp_send_time and tp_expire_time are ints, while create_time and
             * effective_time are Strings. Nothing in this class converts between the two forms.
             */
            private int tp_creat_time;
            private String tp_main_title;
            private int tp_send_time;
            private String own_sid;
            private String status;
            private String tp_app_ver;
            private String tp_content;
            private String tp_model;
            private String effective_time;
            private String own_flag;
            private int tp_expire_time;
            private String text_content;
            private String tp_lang;
            private String tp_liveness;
            private String tp_device_token;
            private String own_pid;
            private String tp_country;
            private String tp_channel;
            private String tp_sendto;
            private String tp_subtitle;
            /**
             * Starts at 1, so every newly built or parsed SystemBean counts as unread until
             * setUnread changes it. The value is stored under COLUMN_UNREAD.
             */
            @Column(COLUMN_UNREAD)
            private int unread = 1;

            public String getTp_icon() {
                return tp_icon;
            }

            public void setTp_icon(String tp_icon) {
                this.tp_icon = tp_icon;
            }

            public String getTp_region() {
                return tp_region;
            }

            public void setTp_region(String tp_region) {
                this.tp_region = tp_region;
            }

            public String getTp_tag() {
                return tp_tag;
            }

            public void setTp_tag(String tp_tag) {
                this.tp_tag = tp_tag;
            }

            public String getTp_user_params() {
                return tp_user_params;
            }

            public void setTp_user_params(String tp_user_params) {
                this.tp_user_params = tp_user_params;
            }

            public String getTp_msgid() {
                return tp_msgid;
            }

            public void setTp_msgid(String tp_msgid) {
                this.tp_msgid = tp_msgid;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getTp_msg_desc() {
                return tp_msg_desc;
            }

            public void setTp_msg_desc(String tp_msg_desc) {
                this.tp_msg_desc = tp_msg_desc;
            }

            /**
             * Returns the payload's string id, not the database key _id.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOwn_songname() {
                return own_songname;
            }

            public void setOwn_songname(String own_songname) {
                this.own_songname = own_songname;
            }

            /**
             * Returns 0 when the value was never set, because int fields default to 0; the same
             * holds for getTp_send_time and getTp_expire_time.
             */
            public int getTp_creat_time() {
                return tp_creat_time;
            }

            public void setTp_creat_time(int tp_creat_time) {
                this.tp_creat_time = tp_creat_time;
            }

            public String getTp_main_title() {
                return tp_main_title;
            }

            public void setTp_main_title(String tp_main_title) {
                this.tp_main_title = tp_main_title;
            }

            public int getTp_send_time() {
                return tp_send_time;
            }

            public void setTp_send_time(int tp_send_time) {
                this.tp_send_time = tp_send_time;
            }

            public String getOwn_sid() {
                return own_sid;
            }

            public void setOwn_sid(String own_sid) {
                this.own_sid = own_sid;
            }

            /**
             * Returns this message's own status string. It has no link to MessageBean.getStatus,
             * which returns the response's int status.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTp_app_ver() {
                return tp_app_ver;
            }

            public void setTp_app_ver(String tp_app_ver) {
                this.tp_app_ver = tp_app_ver;
            }

            public String getTp_content() {
                return tp_content;
            }

            public void setTp_content(String tp_content) {
                this.tp_content = tp_content;
            }

            public String getTp_model() {
                return tp_model;
            }

            public void setTp_model(String tp_model) {
                this.tp_model = tp_model;
            }

            public String getEffective_time() {
                return effective_time;
            }

            public void setEffective_time(String effective_time) {
                this.effective_time = effective_time;
            }

            public String getOwn_flag() {
                return own_flag;
            }

            public void setOwn_flag(String own_flag) {
                this.own_flag = own_flag;
            }

            public int getTp_expire_time() {
                return tp_expire_time;
            }

            public void setTp_expire_time(int tp_expire_time) {
                this.tp_expire_time = tp_expire_time;
            }

            public String getText_content() {
                return text_content;
            }

            public void setText_content(String text_content) {
                this.text_content = text_content;
            }

            public String getTp_lang() {
                return tp_lang;
            }

            public void setTp_lang(String tp_lang) {
                this.tp_lang = tp_lang;
            }

            public String getTp_liveness() {
                return tp_liveness;
            }

            public void setTp_liveness(String tp_liveness) {
                this.tp_liveness = tp_liveness;
            }

            public String getTp_device_token() {
                return tp_device_token;
            }

            public void setTp_device_token(String tp_device_token) {
                this.tp_device_token = tp_device_token;
            }

            public String getOwn_pid() {
                return own_pid;
            }

            public void setOwn_pid(String own_pid) {
                this.own_pid = own_pid;
            }

            public String getTp_country() {
                return tp_country;
            }

            public void setTp_country(String tp_country) {
                this.tp_country = tp_country;
            }

            public String getTp_channel() {
                return tp_channel;
            }

            public void setTp_channel(String tp_channel) {
                this.tp_channel = tp_channel;
            }

            public String getTp_sendto() {
                return tp_sendto;
            }

            public void setTp_sendto(String tp_sendto) {
                this.tp_sendto = tp_sendto;
            }

            public String getTp_subtitle() {
                return tp_subtitle;
            }

            public void setTp_subtitle(String tp_subtitle) {
                this.tp_subtitle = tp_subtitle;
            }

            /**
             * Returns 1 on a new object; otherwise it returns whatever setUnread last assigned, or
             * the value loaded from the stored row.
             */
            public int getUnread() {
                return unread;
            }

            /**
             * Changes only the in-memory object; the systembean row keeps its old value until the
             * object is saved again.
             */
            public void setUnread(int unread) {
                this.unread = unread;
            }
        }
    }
}
