/*
 * Lazily builds one shared cascade LiteOrm over imusic.db using double-checked locking. volatile
 * on instance makes the fully built object visible to other threads. App.getInstance() must
 * already return a usable context before the first call.
 */
package com.music.youngtunes.data.database;

import com.litesuits.orm.LiteOrm;
import com.music.youngtunes.base.App;

public class LiteOrmProvider {
    private static volatile LiteOrm instance;
    private static final String DB_NAME = "imusic.db";

    private LiteOrmProvider() {

    }

    public static LiteOrm getInstance() {
        if (instance == null) {
            synchronized (LiteOrmProvider.class) {
                if (instance == null) {
                    instance = LiteOrm.newCascadeInstance(App.getInstance(), DB_NAME);
                    instance.setDebugged(false);
                }
            }
        }
        return instance;
    }
}
