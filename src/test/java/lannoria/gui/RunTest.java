/*
 * Checks the main window's Run command end to end through inherited GUI helpers. It places anchors
 * on the first tab's canvas, runs the chosen output variants and checks the resulting lateration
 * image, the toolbar label, the runtime text, the image navigation buttons and the statistics
 * toggle.
 */
package lannoria.gui;

import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JToolBar;

import org.junit.Test;

import lannoria.util.LaterationImage;

public class RunTest extends GuiTestSupport {
    
    /**
     * Joins the text of the first JLabel found in the toolbar with that of the toolbar's last
     * component, which must be a JLabel or the cast fails.
     */
    private String imageLabel() {
        JToolBar bar = find(tab(0), JToolBar.class);
        return find(bar, JLabel.class).getText() + ((JLabel)bar.getComponent(bar.getComponentCount() - 1)).getText();
    }
    
    @Test
    public void runShowsTheCheckedVariantsAndTheirNavigation() throws Exception {
        // The three anchors (50,50), (450,60) and (250,350) are not in a line, so LLS can solve
        // every position.
        anchors(canvas(0), 50, 50, 450, 60, 250, 350);
        run("LLS", "Gauss-Newton");
        LaterationImage img = canvas(0).getLatImage();
        // There is one image per checked variant, in the order they are passed to run.
        assertEquals(2, img.getImageCount());
        assertEquals("  500 x 400px   Image 1/2: LLS", imageLabel());
        assertTrue(runtime(tab(0)).startsWith("Runtime: "));
        assertEquals(0, img.getRenderedImage().positionErrors);
        
        click(button(tab(0), "Next image"));
        assertEquals("  500 x 400px   Image 2/2: Gauss-Newton", imageLabel());
        click(button(tab(0), "First image"));
        // With two images, First, Last and Previous step the index through 0, 1 and back to 0.
        assertEquals(0, img.getImageIndex());
        click(button(tab(0), "Last image"));
        assertEquals(1, img.getImageIndex());
        click(button(tab(0), "Previous image"));
        assertEquals(0, img.getImageIndex());
    }
    
    @Test
    public void cancelOrNoVariantRunsNothing() throws Exception {
        // Cancelling the variant dialog must leave no image; waitIdle lets queued work finish
        // before the check.
        click(button(clickForDialog(button(frame.getJMenuBar(), "Run"), OutputVariantDialog.class), "Cancel"));
        waitIdle();
        assertNull(canvas(0).getLatImage());
        // Running with no variant checked also yields no image.
        run();
        assertNull(canvas(0).getLatImage());
    }
    
    @Test
    public void withoutAnchorsEveryPositionIsMissed() throws Exception {
        run("LLS");
        // With no anchors, all 500 × 400 = 200000 positions count as errors.
        assertEquals(500 * 400, canvas(0).getLatImage().getRenderedImage().positionErrors);
    }
    
    @Test
    public void chartTogglesTheStatisticsBox() throws Exception {
        anchors(canvas(0), 50, 50, 450, 60, 250, 350);
        run("LLS");
        click(button(tab(0), "Toggle statistics"));
        // The first toggle turns the pixel at (340, 60) white and the second takes it back to
        // another colour.
        assertEquals(Color.WHITE.getRGB(), pixel(canvas(0), 340, 60));
        click(button(tab(0), "Toggle statistics"));
        assertNotEquals(Color.WHITE.getRGB(), pixel(canvas(0), 340, 60));
    }
}
