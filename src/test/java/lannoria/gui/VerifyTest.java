/*
 * Checks the Verify command. It opens a VerifyDialog with the algorithm of the shown variant
 * preselected, and Ok adds a tab whose image is computed by the Java engine with the first tab's
 * anchors. Cancel adds no tab.
 */
package lannoria.gui;

import static org.junit.Assert.*;

import javax.swing.JList;

import org.junit.Test;

import lannoria.util.LaterationImage;
import latmath.algorithm.BasicLaterationAlgorithm;

public class VerifyTest extends GuiTestSupport {
    
    @Test
    public void verifyPreselectsTheVariantsAlgorithmAndOpensItsTab() throws Exception {
        anchors(canvas(0), 50, 50, 450, 60, 250, 350);
        run("LLS", "Gauss-Newton");
        // Showing the Gauss-Newton image is what makes Verify preselect that algorithm.
        click(button(tab(0), "Last image"));
        
        VerifyDialog d = clickForDialog(button(frame.getJMenuBar(), "Verify"), VerifyDialog.class);
        BasicLaterationAlgorithm alg = (BasicLaterationAlgorithm)find(d, JList.class).getSelectedValue();
        assertEquals("Gauss-Newton", alg.getName());
        click(button(d, "Ok"));
        waitIdle();
        
        // Ok adds a second tab, titled by the algorithm's toString, which for GaussNewton includes
        // its iteration count.
        assertEquals(2, frame.getTabbedPane().getTabCount());
        assertEquals(alg.toString(), frame.getTabbedPane().getTitleAt(1));
        LaterationImage img = canvas(1).getLatImage();
        // The new image keeps the first tab's 500-pixel width and its three anchors, so some
        // positions are solved and fewer than 200000 are errors.
        assertEquals(LaterationImage.Engine.LATMATH, img.getEngine());
        assertEquals(500, img.getImageWidth());
        assertTrue(img.getRenderedImage().positionErrors < 500 * 400);
        assertEquals(3, canvas(1).getAnchors().size());
        assertTrue(runtime(tab(1)).startsWith("Runtime: "));
    }
    
    @Test
    public void cancelOpensNothing() throws Exception {
        click(button(clickForDialog(button(frame.getJMenuBar(), "Verify"), VerifyDialog.class), "Cancel"));
        waitIdle();
        // Only the first tab remains.
        assertEquals(1, frame.getTabbedPane().getTabCount());
    }
}
