package com.music.youngtunes;

import android.content.Context;
import android.provider.Settings;

import com.music.youngtunes.data.ApiService;
import com.music.youngtunes.data.MusicApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;

import server.MusicServer;

/**
 * Test helper: starts the music server replacement (stubs/server) once on a free loopback port and
 * points the app at it through the "youngtunes.baseUrl" property ApiService reads. Call it once the
 * app is up (in a test or an @Before): App.onCreate may already have built MusicApi's service, so
 * that service is built again here against the server.
 */
public final class TestServer {
    public static final String PROPERTY = "youngtunes.baseUrl";
    private static MusicServer server;

    private TestServer() {
    }

    public static synchronized MusicServer start() throws Exception {
        if (server == null) {
            server = MusicServer.start(0, MusicServer.DEFAULT_CATALOGUE);
        }
        // Robolectric's device has no ANDROID_ID, which a real one always has, and Retrofit refuses
        // the null in MusicApi's common fields: give the device one.
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        MusicApi.commonParams.put("deviceNo", Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
        pointAt(server.baseUrl());
        return server;
    }

    /** Points the app at url: the server, a path it answers 404 under, or a closed port. */
    public static void pointAt(String url) throws Exception {
        System.setProperty(PROPERTY, url);
        Method create = ApiService.ApiServiceFactory.class.getDeclaredMethod("createService");
        create.setAccessible(true);
        Field service = MusicApi.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(null, create.invoke(null));
    }
}
