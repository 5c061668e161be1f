package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardLayoutTest {

    /**
     * Each call builds a fresh Activity, so the layout reads the display of the test's own
     * qualifiers. The grid size is set before any size is read.
     */
    private KeyboardLayout layoutFor(int columns, int rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyboardLayout layout = new KeyboardLayout(activity);
        layout.setGridSize(columns, rows);
        return layout;
    }

    // Portrait: keys are half the screen height over the rows; columns share the width.
    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-port-mdpi")
    public void portraitPhoneKeysShareHalfTheHeight() {
        KeyboardLayout layout = layoutFor(3, 4);

        assertEquals(360, layout.getWidth());
        assertEquals(640, layout.getHeight());
        // 640 / 2 / 4 = 80: half of the 640 height is spread over the 4 rows.
        assertEquals(640 / 2 / 4, layout.getKeySize());
        // 360 / 3 = 120 per column, and half of that is 60.
        assertEquals(120, layout.getColumnWidth());
        assertEquals(60, layout.getHalfColumnWidth());
    }

    // Landscape phone: the whole height over the rows, less 10dp of padding.
    @Test
    @Config(qualifiers = "w640dp-h360dp-normal-land-hdpi")
    public void landscapePhoneKeysUseTheWholeHeight() {
        KeyboardLayout layout = layoutFor(11, 5);

        // hdpi scales dp by 1.5, so 640dp x 360dp gives 960 x 540 pixels.
        assertEquals(960, layout.getWidth());
        assertEquals(540, layout.getHeight());
        // 540 / 5 = 108, less 15 pixels (10dp at hdpi 1.5) gives 93.
        assertEquals(540 / 5 - 15, layout.getKeySize());
        assertEquals(960 / 11, layout.getColumnWidth());
    }

    // Landscape tablet: back to half the height over the rows, less the padding.
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void landscapeTabletKeysShareHalfTheHeight() {
        KeyboardLayout layout = layoutFor(11, 4);

        // 800 / 2 / 4 = 100, less 10 pixels (10dp at mdpi) gives 90.
        assertEquals(800 / 2 / 4 - 10, layout.getKeySize());
        assertEquals(1280 / 11, layout.getColumnWidth());
    }

    // A scaled layout that does not use the real size takes the display's width and height as they are.
    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-port-mdpi")
    public void scaledLayoutKeepsDisplayWidthAndHeight() {
        // With real size off, the display's 360 x 640 stands, whatever the 0.5 scale.
        KeyboardLayout layout = new KeyboardLayout(Robolectric.buildActivity(Activity.class).setup().get(), true, 0.5f, false);

        assertEquals(360, layout.getWidth());
        assertEquals(640, layout.getHeight());
    }

    // Layout mode 2 makes the short side the height and keeps the long side as the width.
    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-port-mdpi")
    public void modeTwoTurnsTallSizeOnItsSide() {
        // The layout is made with 640 and 360. After mode 2, the short 360 side is the height.
        KeyboardLayout layout = new KeyboardLayout(Robolectric.buildActivity(Activity.class).setup().get(), true, 640, 360);
        layout.setLayoutMode("", 2);

        assertEquals(360, layout.getHeight());
        assertEquals(640, layout.getWidth());
    }
}
