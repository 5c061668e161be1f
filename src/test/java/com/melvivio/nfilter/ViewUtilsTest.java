/*
 * Checks that ViewUtils.recycleView empties a view group and clears the background of each child
 * it takes out.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewUtilsTest {

    // Every child of a recycled group is taken out and let go of its background.
    @Test
    public void recycleViewReleasesEveryChild() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout group = new FrameLayout(activity);
        // Each of the three children gets a non-null background, so a null background afterwards
        // shows that recycleView reached that particular child.
        View[] children = new View[3];
        for (int i = 0; i < children.length; i++) {
            children[i] = new View(activity);
            children[i].setBackground(new ColorDrawable(0xff000000));
            group.addView(children[i]);
        }

        ViewUtils.recycleView(group);

        // The children are detached from the group, but the array keeps references to them so the
        // test can still inspect each one after removal.
        assertEquals(0, group.getChildCount());
        for (View child : children)
            assertNull(child.getBackground());
    }
}
