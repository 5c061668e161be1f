/*
 * An example run rather than an assertion test: a caller Activity that hosts an EditText asks
 * NFilter for a numeric keypad, passing a public key and a request code. The run then prints
 * either the Activity that NFilter started or the library frame where the call threw.
 * onActivityResult only prints whatever comes back.
 */
package com.melvivio.nfilter.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.melvivio.nfilter.NFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The keypad library's example: an Activity asks NFilter for a numeric keypad the way a caller
 * does, and the run prints what comes back or where it stops.
 * Run it with: mvn -B test -Dtest=NFilterExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFilterExample {

    // The public key string the server hands out (72 characters).
    static final String PUBLIC_KEY = "MDEyMzQ1Njc4OWFiY2RlZjAxMjM0NTY3ODlhYmNkZWYwMTIzNDU2Nzg5YWJjZGVmMDEyMzQ1";
    /**
     * The request code is handed to onNFilter together with the field and the keypad type.
     */
    static final int REQUEST_PIN = 1;

    public static class CallerActivity extends Activity {
        EditText pinField;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The field is created in onCreate, so askForPin needs the Activity to be set up
            // first, which run does through setup().
            pinField = new EditText(this);
            setContentView(pinField);
        }

        void askForPin() {
            NFilter nFilter = NFilter.getInstance(this);
            nFilter.setPublicKey(PUBLIC_KEY);
            nFilter.onNFilter(pinField, NFilter.KEYPADNUM, REQUEST_PIN);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            System.out.println("result " + resultCode + " for request " + requestCode + ": " + data.getExtras());
        }
    }

    @Test
    public void run() {
        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        try {
            caller.askForPin();
            // getNextStartedActivity gives the intent that the caller started; if none was started
            // it is null, the next line throws, and the catch reports it.
            Intent keypad = shadowOf(caller).getNextStartedActivity();
            System.out.println("NFilter started " + keypad.getComponent().getClassName());
        } catch (Throwable stop) {
            // The top frame is the default, but the first frame from the library's package is
            // preferred, so the printout names where NFilter itself stopped rather than a platform
            // call beneath it.
            StackTraceElement where = stop.getStackTrace()[0];
            for (StackTraceElement frame : stop.getStackTrace()) {
                if (frame.getClassName().startsWith("com.melvivio.nfilter")) {
                    where = frame;
                    break;
                }
            }
            System.out.println("NFilter stopped at " + where + ": " + stop);
        }
    }
}
