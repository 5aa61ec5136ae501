package lannoria.util;

/**
 * Listener that is notified when the lateration image of a canvas changes
 */
public interface LaterationImageListener {
    
    /**
     * This method is invoked as the current image changed
     */
    void imageChanged();
}
