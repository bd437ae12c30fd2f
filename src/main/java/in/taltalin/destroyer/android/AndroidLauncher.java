/*
 * Starts the Android app: when the activity is created, it sets up the Flurry analytics agent with
 * itself as the session listener, then starts a new Destroyer game with a default libGDX
 * configuration.
 */
package in.taltalin.destroyer.android;

import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import in.taltalin.destroyer.Destroyer;

public class AndroidLauncher extends AndroidApplication
implements FlurryAgentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the game is initialized; returning within 5,000 ms continues the previous
        // session, and uncaught exceptions are not captured.
        new FlurryAgent.Builder()
                .withListener(this)
                .withLogEnabled(true)
                .withLogLevel(Log.INFO)
                .withContinueSessionMillis(5_000L)
                .withCaptureUncaughtExceptions(false)
                .withPulseEnabled(true)
                .build(this.getContext(),"YOUR_FLURRY_API_KEY");
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new Destroyer(null), config);
    }

    /**
     * Runs for the listener registered in onCreate and does nothing.
     */
    @Override
    public void onSessionStarted() {

    }
}
