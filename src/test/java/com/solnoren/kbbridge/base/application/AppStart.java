package com.solnoren.kbbridge.base.application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start as Android makes it: Robolectric creates the Application that the manifest
 * names and runs its onCreate before this (empty) run. Not a test (surefire's patterns skip it):
 * run it with `mvn -B test -Dtest=AppStart` and read where the start stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Empty: what is run is the Application's creation and onCreate, which Robolectric does before
     * this method.
     */
    @Test
    public void start() {
    }
}
