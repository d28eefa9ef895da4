/*
 * Measures and lays out a FlowLayout 300 px wide holding three labels, each 100×40 with a 10 px
 * left and 5 px top margin. Each label must keep its own width despite MATCH_PARENT, and the third
 * must wrap to a second row.
 */
package com.example.timemarket.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The label rows of the profile screens: labels (MATCH_PARENT, as the callers add them) wrap. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void labelsKeepTheirWidthAndMarginsAndWrapToANewRow() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        View[] labels = new View[3];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new FrameLayout(RuntimeEnvironment.getApplication());
            labels[i].setMinimumWidth(100);
            labels[i].setMinimumHeight(40);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 10;
            lp.topMargin = 5;
            flow.addView(labels[i], lp);
        }
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());

        // Each row is 5 + 40 = 45 px tall, so two rows make 90.
        assertEquals(90, flow.getMeasuredHeight());
        assertEquals(100, labels[0].getWidth());
        // The first label spans 10 to 110, so the second starts at 110 + 10 = 120 and ends at 220.
        assertEquals(120, labels[1].getLeft());
        assertEquals(5, labels[1].getTop());
        // A third label in the first row would end at 230 + 100 = 330 > 300, so it wraps to left
        // 10 and top 45 + 5 = 50.
        assertEquals(10, labels[2].getLeft());
        assertEquals(50, labels[2].getTop());
    }
}
