package com.zallebex.alghadir.app;

import android.app.Activity;
import android.os.Bundle;

import com.ixvidex.framework.cache.SqliteKeyValueStore;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class SplashScreen extends Activity {

    /**
     * Returns true only when stored data exists and its first byte reads as true. A missing store,
     * a missing key or empty data gives false, which leads to MemberPage.
     */
    final boolean isViewed() {
        SqliteKeyValueStore cache = SqliteKeyValueStore.getInstance(this);
        boolean viewed = false;
        if (cache != null) {
            byte data[] = cache.get(VIEWED_KEY);
            if (data != null) {
                DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(data));
                try {
                    viewed = dataStream.readBoolean();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        return viewed;
    }

    /**
     * MemberPage.finishToFirstPage writes under this same key.
     */
    final static String VIEWED_KEY = "viewed";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        // The timer thread picks the next page after its delay.
        new SplashTimerThread(this).start();
    }
}
