/*
 * Checks that comparing the LLS images of two canvases with different anchors opens a third tab
 * holding a compare image, titled from both tabs and with a runtime label.
 */
package lannoria.gui;

import static org.junit.Assert.*;

import java.util.List;

import javax.swing.JList;

import org.junit.Test;

import lannoria.util.LaterationImage;

public class CompareTest extends GuiTestSupport {
    
    @Test
    public void compareOpensATabWithTheDifference() throws Exception {
        anchors(canvas(0), 50, 50, 450, 60, 250, 350);
        run("LLS");
        click(button(frame.getJMenuBar(), "New"));
        anchors(canvas(1), 60, 300, 400, 30, 350, 380);
        run("LLS");
        
        CompareDialog d = clickForDialog(button(tab(1), "Compare images"), CompareDialog.class);
        final List<JList> lists = findAll(d, JList.class);
        // the first tab is the only other one with a suitable image
        assertEquals(1, lists.get(0).getModel().getSize());
        // The selections are made on the event thread, where Swing expects them.
        onEdt(() -> {
            lists.get(0).setSelectedIndex(0);
            lists.get(1).setSelectedIndex(0);
            return null;
        });
        click(button(d, "Ok"));
        // Waits for the Ok action to finish, so that the compare tab exists.
        waitIdle();
        
        assertEquals(3, frame.getTabbedPane().getTabCount());
        LaterationImage cmp = canvas(2).getLatImage();
        assertTrue(cmp.isCompareImage());
        // MainFrame.nameOf prefixes each image's tag with the title of the tab showing it.
        assertEquals("Canvas 2: LLS vs Canvas 1: LLS", frame.getTabbedPane().getTitleAt(2));
        assertTrue(runtime(tab(2)).startsWith("Runtime: "));
    }
}
