package com.garnonia.chongwu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.component.control.WebControl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalApiServer;

/** Shared test set-up: a fresh local API server the app points at, an empty session, looper pumping. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static LocalApiServer startServer() throws Exception {
        LocalApiServer server = LocalApiServer.start(0);
        WebControl.WEBSERVICEHOST = server.apiUrl();
        WebControl.IMAGEUPLOAD = server.uploadUrl();
        SharedPrefsManager.getInstance().clearPrefs();
        return server;
    }

    /** Runs the main looper, 10 ms of fake time a step, until the condition holds (10 s of real time at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return true;
    }
}
