package lannoria.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;

import org.junit.After;
import org.junit.Before;

import lannoria.Main;

/**
 * Base of the tests that drive the real windows: opens a main frame for each test, finds
 * components, clicks them on the event thread and waits for modal dialogs and simulations.
 */
public abstract class GuiTestSupport {
    
    protected MainFrame frame;
    
    @Before
    public void open() throws Exception {
        frame = onEdt(() -> {
            MainFrame f = new MainFrame();
            f.setVisible(true);
            return f;
        });
    }
    
    @After
    public void close() throws Exception {
        MainFrame.drawAnchors = true;
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }
    
    /**
     * Runs a job on the event thread and waits for it
     */
    public static <T> T onEdt(final Callable<T> job) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return result.get();
    }
    
    /**
     * Finds a button or menu item by its text or tool tip below root
     */
    public static AbstractButton button(Container root, String text) {
        Component[] children = root instanceof JMenu ? ((JMenu)root).getMenuComponents() : root.getComponents();
        for (Component c : children) {
            if (c instanceof AbstractButton && (text.equals(((AbstractButton)c).getText())
                    || text.equals(((AbstractButton)c).getToolTipText()))) {
                return (AbstractButton)c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container)c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
    
    /**
     * Finds the components of a type below root, in their order
     */
    public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container)c, type));
            }
        }
        return found;
    }
    
    public static <T extends Component> T find(Container root, Class<T> type) {
        return findAll(root, type).get(0);
    }
    
    public static void click(final AbstractButton b) throws Exception {
        onEdt(() -> {
            b.doClick();
            return null;
        });
    }
    
    /**
     * Clicks a button whose action opens a modal dialog, and waits for the dialog
     */
    public static <T extends Window> T clickForDialog(final AbstractButton b, Class<T> type) throws Exception {
        EventQueue.invokeLater(() -> b.doClick());
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened");
    }
    
    /**
     * Clicks on the canvas with a mouse button, as a user does
     */
    public static void clickCanvas(final Canvas c, final int x, final int y, final int button) throws Exception {
        onEdt(() -> {
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false, button));
            return null;
        });
    }
    
    /**
     * Waits until no operation is pending and the event thread has shown its result
     */
    public static void waitIdle() throws Exception {
        // the action that opened a modal dialog goes on once the dialog has closed
        onEdt(() -> null);
        for (int i = 0; i < 600 && Main.operationPending; i++) {
            Thread.sleep(50);
        }
        onEdt(() -> null);
        onEdt(() -> null);
    }
    
    /**
     * Runs a simulation of the selected tab through the Run menu item and the real dialog
     * @param variants The variants to check
     */
    public void run(String... variants) throws Exception {
        OutputVariantDialog d = clickForDialog(button(frame.getJMenuBar(), "Run"), OutputVariantDialog.class);
        click(button(d, "Deselect All"));
        for (String v : variants) {
            click((JCheckBox)button(d, v));
        }
        click(button(d, "Ok"));
        waitIdle();
    }
    
    public TabContent tab(int index) {
        return (TabContent)frame.getTabbedPane().getComponentAt(index);
    }
    
    /**
     * @return The text of the runtime label at the bottom of a tab
     */
    public static String runtime(TabContent tab) {
        return ((JLabel)((Container)tab.getComponent(1)).getComponent(0)).getText();
    }
    
    public Canvas canvas(int index) {
        return tab(index).getScrollableCanvas().getCanvas();
    }
    
    /**
     * @return The colour of a pixel of what the canvas painted last
     */
    public static int pixel(Canvas c, int x, int y) {
        return ((BufferedImage)c.getOffScreenImage()).getRGB(x, y);
    }
    
    /**
     * Places anchors on a canvas by left clicks
     */
    public static void anchors(Canvas c, int... xy) throws Exception {
        for (int i = 0; i < xy.length; i += 2) {
            clickCanvas(c, xy[i], xy[i + 1], MouseEvent.BUTTON1);
        }
    }
}
