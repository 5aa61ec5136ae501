package lannoria.gui;

import javax.swing.JScrollPane;

/**
 * A JScrollPane containing a Canvas
 */
@SuppressWarnings("serial")
public class ScrollableCanvas extends JScrollPane {
    
    // the embedded canvas
    private Canvas canvas;
    
    /**
     * Creates a new ScrollableCanvas
     * @param cx The canvas width
     * @param cy The canvas height
     */
    public ScrollableCanvas(int cx, int cy) {
        // create the canvas
        canvas = new Canvas(cx,cy);
        
        // set the viewport
        setViewportView(canvas);
    }
    
    /**
     * Gets the embedded canvas
     * @return The embedded canvas
     */
    public Canvas getCanvas() {
        // Always the instance created in the constructor, which is also the viewport view, so
        // callers draw into what the pane scrolls.
        return canvas;
    }
}
