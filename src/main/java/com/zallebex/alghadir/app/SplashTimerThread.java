package com.zallebex.alghadir.app;

import android.content.Intent;

final class SplashTimerThread extends Thread {

    private SplashScreen splashScreen;

    SplashTimerThread(SplashScreen splashscreenPage) {
        splashScreen = splashscreenPage;
    }

    @Override
    public final void run() {
        try {
            // Fixed 3000 ms splash delay.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so navigation happens even after an interrupt. Both startActivity
            // and finish are called from this worker thread.
            if (!splashScreen.isViewed()) {
                Intent intent = new Intent(splashScreen, MemberPage.class);
                splashScreen.startActivity(intent);
            } else {
                Intent intent = new Intent(splashScreen, FirstPage.class);
                splashScreen.startActivity(intent);
            }
            splashScreen.finish();
        }
    }
}
