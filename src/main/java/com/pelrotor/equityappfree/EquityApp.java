/*
 * Keeps the running Application in a static field set in onCreate. getInstance returns null until
 * that runs.
 */
package com.pelrotor.equityappfree;

import android.app.Application;

/** The manifest's Application; the equity calculation gets its context from here. */
public class EquityApp extends Application {
  private static EquityApp instance;

  public static EquityApp getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }
}
