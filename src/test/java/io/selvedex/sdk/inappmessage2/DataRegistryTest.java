/*
 * Robolectric tests for DataRegistry over SharedPrefsStore: a saved unit is still read after the
 * registry is rebuilt, a second put with a lower priority (1 against 5) does not replace the
 * first, and reading a key as the wrong type gives the caller's default.
 */
package io.selvedex.sdk.inappmessage2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import io.selvedex.sdk.component.LevelLogger;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.storage.SharedPrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataRegistryTest {

    /**
     * Each call builds a new registry on the same application context, so the second registry sees
     * the first one's units only through what save wrote.
     */
    private static DataRegistry open() {
        Context context = RuntimeEnvironment.getApplication();
        return new DataRegistry(new SharedPrefsStore(context), new LevelLogger());
    }

    @Test
    public void unitIsKeptAcrossReloadOfItsStore() {
        DataRegistry registry = open();
        registry.put(new DataUnit(DataKey.INT_S3_CONFIG_SK_PING_PERIOD_SECOND, 120, 5, "test", true));
        registry.save();

        DataRegistry reloaded = open();

        // 300 is the fallback; getting 120 shows the unit survived the reload.
        assertEquals(120, reloaded.getInt(DataKey.INT_S3_CONFIG_SK_PING_PERIOD_SECOND, 300));
    }

    @Test
    public void lowerPriorityDoesNotReplaceAndWrongTypeGivesDefault() {
        DataRegistry registry = open();
        registry.put(new DataUnit(DataKey.STRING_APPKEY, "kept", 5, "test", true));
        registry.put(new DataUnit(DataKey.STRING_APPKEY, "dropped", 1, "test", true));

        assertEquals("kept", registry.getString(DataKey.STRING_APPKEY, null));
        // STRING_APPKEY holds a string, so asking for a long returns the default 7L, not an error.
        assertEquals(7L, registry.getLong(DataKey.STRING_APPKEY, 7L));
    }
}
