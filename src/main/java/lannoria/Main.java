package lannoria;

import java.awt.EventQueue;

import lannoria.gui.MainFrame;

/**
 * Starts the program
 */
public class Main {
    
    /**
     * True while a simulation runs; the tabs keep their compare buttons disabled meanwhile
     */
    public static boolean operationPending = false;
    
    /**
     * Creates the main frame on the event thread and shows it
     * @param args The command line arguments (unused)
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }
}
