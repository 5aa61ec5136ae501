package lannoria.gui;

import java.awt.Point;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;

import lannoria.Main;
import lannoria.jna.LS2;
import lannoria.jna.data.LS2Result;
import lannoria.util.LaterationImage;
import latmath.algorithm.BasicLaterationAlgorithm;
import latmath.algorithm.GaussNewton;
import latmath.algorithm.LLS;

/**
 * The main window, with a tab for each canvas
 */
@SuppressWarnings("serial")
public class MainFrame extends javax.swing.JFrame {
    
    /**
     * Anchors are drawn on the canvases only while this is true
     */
    public static boolean drawAnchors = true;
    
    // the size of a new canvas
    private static final int CANVAS_WIDTH = 500;
    private static final int CANVAS_HEIGHT = 400;
    
    // the latmath algorithms offered for verification; they keep their settings
    private final BasicLaterationAlgorithm[] algorithms = {new LLS(), new GaussNewton()};
    // the number of canvases opened so far, for their titles
    private int canvasCount = 0;
    
    /** Creates new form MainFrame */
    public MainFrame() {
        initComponents();
        
        // open with one blank canvas
        miNewActionPerformed(null);
    }
    
    /**
     * Gets the tabbed pane; each tab's component is a TabContent
     * @return The tabbed pane
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }
    
    /**
     * Compares two images and shows the difference in a new tab
     * @param firstImage The first lateration image
     * @param firstIndex The index of the image in the first
     * @param secondImage The second lateration image
     * @param secondIndex The index of the image in the second
     */
    public void compare(LaterationImage firstImage, int firstIndex, LaterationImage secondImage, int secondIndex) {
        long start = System.currentTimeMillis();
        LaterationImage img = LaterationImage.compare(firstImage, firstIndex, secondImage, secondIndex);
        String title = nameOf(firstImage, firstIndex) + " vs " + nameOf(secondImage, secondIndex);
        showImage(null, title, null, img, System.currentTimeMillis() - start);
    }
    
    /**
     * Names an image by the title of the tab that shows it and its tag
     * @param img The lateration image
     * @param index The index of the image in it
     * @return The name
     */
    private String nameOf(LaterationImage img, int index) {
        String name = img.getLaterationImageData(index).getTag();
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            if (getTab(i).getScrollableCanvas().getCanvas().getLatImage() == img) {
                name = tabbedPane.getTitleAt(i) + ": " + name;
            }
        }
        return name;
    }
    
    /**
     * Opens a new tab and selects it
     * @param title The title of the tab
     * @param tab The content of the tab
     */
    private void addTab(String title, TabContent tab) {
        tabbedPane.addTab(title, tab);
        tabbedPane.setSelectedComponent(tab);
    }
    
    private TabContent getTab(int index) {
        return (TabContent)tabbedPane.getComponentAt(index);
    }
    
    private TabContent getCurrentTab() {
        return (TabContent)tabbedPane.getSelectedComponent();
    }
    
    /**
     * Shows an image in a tab
     * @param tab The tab, or null to open a new one
     * @param title The title of a new tab
     * @param anchors The anchors of a new tab's canvas, or null
     * @param img The image
     * @param runtime How long it took to compute the image, in ms
     */
    private void showImage(TabContent tab, String title, Point[] anchors, LaterationImage img, long runtime) {
        TabContent target = tab;
        if (target == null) {
            ScrollableCanvas scrollableCanvas = new ScrollableCanvas(img.getImageWidth(), img.getImageHeight());
            if (anchors != null) {
                scrollableCanvas.getCanvas().setAnchors(anchors);
            }
            target = new TabContent(this, scrollableCanvas);
        }
        target.getScrollableCanvas().getCanvas().setLatImage(img);
        target.setRuntime("Runtime: " + runtime + " ms");
        // a new tab is added once its labels are set, so that its first layout shows them
        if (tab == null) {
            addTab(title, target);
        }
    }
    
    /**
     * Sets whether an operation is pending; meanwhile the controls and canvases take no input
     * @param pending true while an operation runs
     */
    private void setOperationPending(boolean pending) {
        Main.operationPending = pending;
        miRun.setEnabled(!pending);
        miVerify.setEnabled(!pending);
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            getTab(i).setControlsEnabled(!pending);
            getTab(i).getScrollableCanvas().getCanvas().setEventsOn(!pending);
        }
    }
    
    /**
     * Computes an image off the event thread, then shows it
     * @param tab The tab to show it in, or null to open a new one
     * @param title The title of a new tab
     * @param anchors The anchors of a new tab's canvas
     * @param job Computes the image
     */
    private void execute(final TabContent tab, final String title, final Point[] anchors, final Callable<LaterationImage> job) {
        setOperationPending(true);
        new SwingWorker<LaterationImage, Object>() {
            
            private long runtime;
            
            @Override
            protected LaterationImage doInBackground() throws Exception {
                long start = System.currentTimeMillis();
                LaterationImage img = job.call();
                runtime = System.currentTimeMillis() - start;
                return img;
            }
            
            @Override
            protected void done() {
                setOperationPending(false);
                try {
                    showImage(tab, title, anchors, get(), runtime);
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(MainFrame.this, ex.getCause(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tabbedPane = new javax.swing.JTabbedPane();
        menuBar = new javax.swing.JMenuBar();
        mFile = new javax.swing.JMenu();
        miNew = new javax.swing.JMenuItem();
        mSimulation = new javax.swing.JMenu();
        miRun = new javax.swing.JMenuItem();
        miVerify = new javax.swing.JMenuItem();
        mView = new javax.swing.JMenu();
        cbDrawAnchors = new javax.swing.JCheckBoxMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Lannoria");

        getContentPane().add(tabbedPane, java.awt.BorderLayout.CENTER);

        mFile.setText("File");

        miNew.setText("New");
        miNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miNewActionPerformed(evt);
            }
        });
        mFile.add(miNew);

        menuBar.add(mFile);

        mSimulation.setText("Simulation");

        miRun.setText("Run");
        miRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miRunActionPerformed(evt);
            }
        });
        mSimulation.add(miRun);

        miVerify.setText("Verify");
        miVerify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miVerifyActionPerformed(evt);
            }
        });
        mSimulation.add(miVerify);

        menuBar.add(mSimulation);

        mView.setText("View");

        cbDrawAnchors.setSelected(true);
        cbDrawAnchors.setText("Draw anchors");
        cbDrawAnchors.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbDrawAnchorsActionPerformed(evt);
            }
        });
        mView.add(cbDrawAnchors);

        menuBar.add(mView);

        setJMenuBar(menuBar);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-800)/2, (screenSize.height-650)/2, 800, 650);
    }// </editor-fold>//GEN-END:initComponents

    private void miNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_miNewActionPerformed
        addTab("Canvas " + (++canvasCount), new TabContent(this, new ScrollableCanvas(CANVAS_WIDTH, CANVAS_HEIGHT)));
    }//GEN-LAST:event_miNewActionPerformed

    private void miRunActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_miRunActionPerformed
        TabContent tab = getCurrentTab();
        Canvas c = tab.getScrollableCanvas().getCanvas();
        final String[] variants = LS2.getOutputVariants();
        final LS2Result result = new LS2Result(c.getCanvasWidth(), c.getCanvasHeight());
        
        // the dialog sets up the variants checked on Ok
        new OutputVariantDialog(this, true, variants, result).setVisible(true);
        if (!result.hasData()) {
            return;
        }
        
        final Point[] anchors = c.getAnchors().toArray(new Point[0]);
        execute(tab, null, null, new Callable<LaterationImage>() {
            
            @Override
            public LaterationImage call() {
                LS2.simulate(result, anchors);
                return new LaterationImage(result, variants, LaterationImage.Engine.LS2);
            }
        });
    }//GEN-LAST:event_miRunActionPerformed

    private void miVerifyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_miVerifyActionPerformed
        Canvas c = getCurrentTab().getScrollableCanvas().getCanvas();
        LaterationImage img = c.getLatImage();
        String preSelected = img != null && img.hasImages() ? img.getLaterationImageData().getTag() : "";
        
        VerifyDialog vd = new VerifyDialog(this, true, preSelected, algorithms);
        vd.setVisible(true);
        final BasicLaterationAlgorithm alg = vd.getSelectedAlgorithm();
        if (alg == null) {
            return;
        }
        
        // the same simulation as Run, with the chosen algorithm in Java
        final String name = alg.toString();
        final LS2Result result = new LS2Result(c.getCanvasWidth(), c.getCanvasHeight());
        result.initData(1);
        result.initDataAt(0);
        final Point[] anchors = c.getAnchors().toArray(new Point[0]);
        execute(null, name, anchors, new Callable<LaterationImage>() {
            
            @Override
            public LaterationImage call() {
                result.simulate(0, anchors, alg);
                return new LaterationImage(result, new String[] {name}, LaterationImage.Engine.LATMATH);
            }
        });
    }//GEN-LAST:event_miVerifyActionPerformed

    private void cbDrawAnchorsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbDrawAnchorsActionPerformed
        drawAnchors = cbDrawAnchors.isSelected();
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            getTab(i).getScrollableCanvas().getCanvas().repaintRequest();
        }
    }//GEN-LAST:event_cbDrawAnchorsActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBoxMenuItem cbDrawAnchors;
    private javax.swing.JMenu mFile;
    private javax.swing.JMenu mSimulation;
    private javax.swing.JMenu mView;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem miNew;
    private javax.swing.JMenuItem miRun;
    private javax.swing.JMenuItem miVerify;
    private javax.swing.JTabbedPane tabbedPane;
    // End of variables declaration//GEN-END:variables
    
}
