/*
 * Runs AppLauncher through JUnitCore and turns its result into the exit code: failure traces go to
 * stderr, then a summary line is printed, and the process exits with 0 on success and 1 otherwise.
 */
package com.pelmevex.app104275;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric outside surefire: mvn -q test-compile exec:exec@run-app */
public final class RunApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("[app] run " + (result.wasSuccessful() ? "OK" : "FAILED") + " in " + result.getRunTime() + " ms");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
