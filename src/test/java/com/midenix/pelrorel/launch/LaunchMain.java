package com.midenix.pelrorel.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** java entry point: runs AppLauncher through JUnit (Robolectric needs its runner to build the sandbox). */
public final class LaunchMain {
  public static void main(String[] args) {
    Result r = new JUnitCore().run(AppLauncher.class);
    for (Failure f : r.getFailures()) {
      System.err.println(f.getTrace());
    }
    System.out.println(r.wasSuccessful() ? "app started" : "app failed to start");
    // Robolectric's "SDK 35 Main Thread" is not a daemon: without exit the JVM never ends.
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
