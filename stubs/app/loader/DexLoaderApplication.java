// Stand-in for the loader shell's Application (outside code that cannot be had): like a loader,
// it hands its start on to the app through the overridable lateInit1().
package app.loader;

import android.app.Application;
import android.content.Context;

public class DexLoaderApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        lateInit1();
    }

    public void lateInit1() {
    }
}
