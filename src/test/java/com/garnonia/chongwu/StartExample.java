package com.garnonia.chongwu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.garnonia.chongwu.main.GuideActivity;
import com.garnonia.chongwu.main.MainPagerActivity;
import com.garnonia.chongwu.main.ScreenSupport;
import com.garnonia.chongwu.main.SplashActivity;

import localserver.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start (an example, not a test): the app from its launcher to the home screen against
 * the local API server, printing what each screen shows. Run with
 * {@code mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // A fresh server on a free loopback port, WebControl pointed at it, no session: a first run.
        LocalApiServer server = AppTestSupport.startServer();
        System.out.println("Local API server: " + server.apiUrl());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = startedFrom(splash);

        // The guide: a tap on the page in view leads on, the last one to the home screen.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.vpgGuide);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            System.out.println("Guide page " + (page + 1) + " of " + pager.getAdapter().getCount() + ": tap");
            ScreenSupport.pageInView(pager).findViewById(R.id.ivGuide).performClick();
            int shown = page + 1;
            ScreenSupport.showFrames(guide, () -> guide.isFinishing() || pager.getScrollX() == shown * pager.getWidth());
        }
        next = startedFrom(guide);

        MainPagerActivity home = Robolectric.buildActivity(MainPagerActivity.class, next).setup().get();
        if (!ScreenSupport.showFrames(home, () -> ScreenSupport.homeUp(home))) {
            throw new AssertionError("the home screen did not come up");
        }
        System.out.println("Home screen (" + home.getClass().getSimpleName() + ") shows:");
        for (String text : ScreenSupport.texts(home.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        server.stop();
    }

    private static Intent startedFrom(Activity from) {
        Intent next = ScreenSupport.started(from);
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        System.out.println(from.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
        return next;
    }
}
