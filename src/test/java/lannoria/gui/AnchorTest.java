/*
 * Checks through the real main frame that left clicks on a canvas add anchors only inside the
 * image and only up to Canvas.MAX_ANCHORS, that a right click removes the anchor under it, that
 * New opens a tab with no anchors, and that Draw anchors hides and shows them.
 */
package lannoria.gui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class AnchorTest extends GuiTestSupport {
    
    @Test
    public void clicksAddAndRemoveAnchorsUpToTheLimit() throws Exception {
        Canvas c = canvas(0);
        // beyond the image nothing is added
        clickCanvas(c, c.getCanvasWidth() + 20, 10, MouseEvent.BUTTON1);
        assertEquals(0, c.getAnchors().size());
        for (int i = 0; i < Canvas.MAX_ANCHORS + 1; i++) {
            // Anchors go at x = 20, 45, 70 and on, one click more than the limit allows.
            clickCanvas(c, 20 + 25 * i, 30, MouseEvent.BUTTON1);
        }
        assertEquals(Canvas.MAX_ANCHORS, c.getAnchors().size());
        
        // a right click removes the anchor under it
        clickCanvas(c, 72, 32, MouseEvent.BUTTON3);
        // The click at (72, 32) falls near the anchor placed at (70, 30).
        assertEquals(Canvas.MAX_ANCHORS - 1, c.getAnchors().size());
        assertFalse(c.getAnchors().contains(new Point(70, 30)));
        
        // New opens a second tab with its own anchors
        click(button(frame.getJMenuBar(), "New"));
        assertEquals(2, frame.getTabbedPane().getTabCount());
        assertEquals(0, canvas(1).getAnchors().size());
    }
    
    @Test
    public void drawAnchorsHidesAndShowsThem() throws Exception {
        Canvas c = canvas(0);
        anchors(c, 100, 100);
        click(button(frame.getJMenuBar(), "Draw anchors"));
        assertNotEquals(Color.RED.getRGB(), pixel(c, 100, 100));
        click(button(frame.getJMenuBar(), "Draw anchors"));
        assertEquals(Color.RED.getRGB(), pixel(c, 100, 100));
    }
}
