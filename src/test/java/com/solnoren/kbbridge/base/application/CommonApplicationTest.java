/*
 * Lazy loading makes Robolectric create the manifest's Application inside the test, at
 * getApplication, so the failure of CommonApplication.onCreate can be caught and located instead
 * of stopping the runner before any test starts.
 */
package com.solnoren.kbbridge.base.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CommonApplicationTest {

    // Created from the manifest as Android would, the app's start stops at line 130,
    // Class.forName of a hidden name, and at no line before it.
    @Test
    public void startStopsAtHiddenClassName() {
        try {
            RuntimeEnvironment.getApplication();
            fail("CommonApplication.onCreate went past Class.forName");
        } catch (Throwable thrown) {
            Throwable cause = thrown;
            // The ClassNotFoundException can arrive wrapped by Robolectric or by reflection, so
            // the cause chain is walked until one is found or the chain ends; the next assertion
            // fails if the walk ended on another type.
            while (!(cause instanceof ClassNotFoundException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals(ClassNotFoundException.class, cause.getClass());
            for (StackTraceElement frame : cause.getStackTrace()) {
                if (frame.getClassName().equals(CommonApplication.class.getName())) {
                    assertEquals("onCreate:130", frame.getMethodName() + ":" + frame.getLineNumber());
                    return;
                }
            }
            fail("CommonApplication is not on the stack");
        }
    }
}
