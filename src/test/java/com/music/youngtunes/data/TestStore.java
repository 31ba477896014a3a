package com.music.youngtunes.data;

import com.music.youngtunes.base.App;
import com.music.youngtunes.common.Initializer;
import com.music.youngtunes.data.database.LiteOrmProvider;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from test to test but gives each test a new App with its own
 * files: call fresh() in @Before so the store singletons open this test's (empty) database and
 * the app's start-up read seeds it again.
 */
public class TestStore {

    public static void fresh() throws Exception {
        clear(LiteOrmProvider.class, "instance");
        clear(PlaylistRepository.class, "instance");
        Initializer.getInstance().init(App.getInstance());
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
