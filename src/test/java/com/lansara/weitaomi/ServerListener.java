package com.lansara.weitaomi;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the backend stand-in before the first test, so that the app's own start already reaches it. */
public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        AppHarness.startServer();
    }
}
