/*
 * A tab page that puts a ScrollableCanvas between a toolbar and a bottom runtime label, and keeps
 * the toolbar in step with the LaterationImage the canvas currently holds. The panel registers
 * itself as the canvas's image listener, so every image change reaches imageChanged, which hands
 * the image to updateState to refresh button states and labels and to request a repaint. The
 * first/previous/next/last handlers move the image's index themselves and then call updateState
 * directly. The chart toggle passes its state straight to the canvas. The compare button opens a
 * CompareDialog and forwards the chosen images to the main frame.
 */
package lannoria.gui;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import lannoria.Main;
import lannoria.util.LaterationImage;
import lannoria.util.LaterationImageListener;

/**
 * The content of a single tab
 */
@SuppressWarnings("serial")
public class TabContent extends javax.swing.JPanel implements LaterationImageListener {
    
    // the main frame and canvas
    private MainFrame gui;
    /**
     * Supplied by the caller and kept for the panel's lifetime; the canvas is fetched from it on
     * every use instead of being cached.
     */
    private ScrollableCanvas scrollableCanvas;
    
    /** Creates new form TabContent */
    public TabContent(MainFrame gui, ScrollableCanvas scrollableCanvas) {
        // store main frame and canvas
        this.gui = gui;
        this.scrollableCanvas = scrollableCanvas;
        
        // init
        init();
    }
    
    /**
     * initComponents must run before setRuntime and imageChanged, because it creates the labels
     * and buttons those calls touch. The canvas is placed in CENTER of the BorderLayout that
     * initComponents sets up, between the NORTH toolbar and the SOUTH runtime panel.
     */
    private void init() {
        // add an image listener to the canvas
        scrollableCanvas.getCanvas().addLaterationImageListener(this);
        
        // init components
        initComponents();
        
        // add the canvas
        add(scrollableCanvas, BorderLayout.CENTER);
        
        // clear time label
        setRuntime(null);
        
        // refresh states
        imageChanged();
    }
    
    /**
     * Gets the scrollable canvas
     * @return The scrollable canvas
     */
    public ScrollableCanvas getScrollableCanvas() {
        return scrollableCanvas;
    }
    
    /**
     * Sets the runtime string (can be null)
     * @param msg The runtime string that should be displayed
     */
    public void setRuntime(String msg) {
        // A null message leaves the label empty, which is how init clears it.
        lRuntime.setText(msg);
    }
    
    /**
     * Sets the enabled state of the controls
     * @param enabled true if enabled, otherwise false
     */
    public void setControlsEnabled(boolean enabled) {
        // Only the compare button is affected. With no image, or with a compare image, the button
        // keeps the disabled state updateState gave it. Enabling here does not recheck
        // Main.operationPending the way updateState does.
        LaterationImage img = scrollableCanvas.getCanvas().getLatImage();
        if (img != null && !img.isCompareImage()) {
            bCompareImage.setEnabled(enabled);
        }
    }
    
    /**
     * This method is invoked as the current image changed
     */
    @Override
    public void imageChanged() {
        // Called by the canvas whenever its image changes, and once from init so the controls
        // start in step with the canvas.
        Canvas c = scrollableCanvas.getCanvas();
        // Reads the image fresh from the canvas, so a null image (nothing loaded) is passed on as
        // such.
        updateState(c.getLatImage(),c);
    }
    
    /**
     * The four navigation buttons depend only on an image being present, so they stay enabled for
     * compare images. The chart and compare buttons are turned off for compare images, and compare
     * is also off while Main.operationPending is true at the moment of the call. Enabling a button
     * does not reset the chart toggle's selection.
     */
    private void updateState(LaterationImage img, Canvas c) {
        bPrevImage.setEnabled(img != null);
        bNextImage.setEnabled(img != null);
        bFirstImage.setEnabled(img != null);
        bLastImage.setEnabled(img != null);
        bChart.setEnabled(img != null && !img.isCompareImage());
        bCompareImage.setEnabled(img != null && !img.isCompareImage() && !Main.operationPending);
        
        // With no image both labels are cleared, leaving only the buttons in the toolbar.
        if (img == null) {
            // update labels
            lImageCount.setText(null);
            lImageType.setText(null);
        } else {
            // update labels
            lImageCount.setText("  "+img.getImageWidth()+" x "+img.getImageHeight()+"px   Image "+(img.getImageIndex()+1)+"/"+img.getImageCount()+": ");
            lImageType.setText(img.getLaterationImageData().getTag());
        }
        
        // repaint canvas
        c.repaintRequest();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tbTop = new javax.swing.JToolBar();
        bChart = new javax.swing.JToggleButton();
        bFirstImage = new javax.swing.JButton();
        bPrevImage = new javax.swing.JButton();
        bNextImage = new javax.swing.JButton();
        bLastImage = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        bCompareImage = new javax.swing.JButton();
        lImageCount = new javax.swing.JLabel();
        lImageType = new javax.swing.JLabel();
        pBottom = new javax.swing.JPanel();
        lRuntime = new javax.swing.JLabel();

        // BorderLayout is required here: init and the code below add components by NORTH, CENTER
        // and SOUTH positions.
        setLayout(new java.awt.BorderLayout());

        // A fixed, non-floatable toolbar. Rollover draws button borders only on hover.
        tbTop.setFloatable(false);
        tbTop.setRollover(true);

        // Icons load from the classpath, so each image file must be packaged under /lannoria/images.
        bChart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lannoria/images/chart_bar.png"))); // NOI18N
        bChart.setToolTipText("Toggle statistics");
        // Not focusable, so clicking a toolbar button does not take keyboard focus.
        bChart.setFocusable(false);
        bChart.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bChart.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Each button listener just forwards to a private handler method further down.
        bChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bChartActionPerformed(evt);
            }
        });
        tbTop.add(bChart);

        bFirstImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lannoria/images/resultset_first.png"))); // NOI18N
        bFirstImage.setToolTipText("First image");
        bFirstImage.setFocusable(false);
        bFirstImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bFirstImage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bFirstImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bFirstImageActionPerformed(evt);
            }
        });
        tbTop.add(bFirstImage);

        bPrevImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lannoria/images/resultset_previous.png"))); // NOI18N
        bPrevImage.setToolTipText("Previous image");
        bPrevImage.setFocusable(false);
        bPrevImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bPrevImage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bPrevImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bPrevImageActionPerformed(evt);
            }
        });
        tbTop.add(bPrevImage);

        bNextImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lannoria/images/resultset_next.png"))); // NOI18N
        bNextImage.setToolTipText("Next image");
        bNextImage.setFocusable(false);
        bNextImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bNextImage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bNextImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bNextImageActionPerformed(evt);
            }
        });
        tbTop.add(bNextImage);

        bLastImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lannoria/images/resultset_last.png"))); // NOI18N
        bLastImage.setToolTipText("Last image");
        bLastImage.setFocusable(false);
        bLastImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bLastImage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bLastImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bLastImageActionPerformed(evt);
            }
        });
        tbTop.add(bLastImage);
        tbTop.add(jSeparator1);

        bCompareImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lannoria/images/photos.png"))); // NOI18N
        bCompareImage.setToolTipText("Compare images");
        bCompareImage.setFocusable(false);
        bCompareImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bCompareImage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bCompareImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bCompareImageActionPerformed(evt);
            }
        });
        tbTop.add(bCompareImage);

        // These placeholder texts are replaced by init before the panel is shown.
        lImageCount.setText("jLabel1");
        // Both labels sit in the toolbar after the compare button. updateState rewrites them on
        // every refresh.
        tbTop.add(lImageCount);

        lImageType.setText("jLabel1");
        tbTop.add(lImageType);

        add(tbTop, java.awt.BorderLayout.NORTH);

        // A left-aligned flow, so the runtime text starts at the panel's left edge.
        pBottom.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lRuntime.setText("lTime");
        pBottom.add(lRuntime);

        add(pBottom, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Previous, next, first and last share this pattern. The hasImages guard skips images with
     * nothing to step through. updateState is then called directly so the labels and repaint
     * follow the new index without waiting for a listener callback.
     */
    private void bPrevImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bPrevImageActionPerformed
        Canvas c = scrollableCanvas.getCanvas();
        LaterationImage img = c.getLatImage();
        if (img != null && img.hasImages()) {
            img.previousImage();
            updateState(img,c);
        }
    }//GEN-LAST:event_bPrevImageActionPerformed

    private void bNextImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bNextImageActionPerformed
        Canvas c = scrollableCanvas.getCanvas();
        LaterationImage img = c.getLatImage();
        if (img != null && img.hasImages()) {
            img.nextImage();
            updateState(img,c);
        }
    }//GEN-LAST:event_bNextImageActionPerformed

    private void bChartActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bChartActionPerformed
        // The toggle's selected state is the only input. Because updateState never changes the
        // selection, statistics stay on or off across image changes.
        scrollableCanvas.getCanvas().setStatisticsEnabled(bChart.isSelected());
    }//GEN-LAST:event_bChartActionPerformed

    private void bFirstImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bFirstImageActionPerformed
        Canvas c = scrollableCanvas.getCanvas();
        LaterationImage img = c.getLatImage();
        if (img != null && img.hasImages()) {
            img.firstImage();
            updateState(img,c);
        }
    }//GEN-LAST:event_bFirstImageActionPerformed

    private void bLastImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bLastImageActionPerformed
        Canvas c = scrollableCanvas.getCanvas();
        LaterationImage img = c.getLatImage();
        if (img != null && img.hasImages()) {
            img.lastImage();
            updateState(img,c);
        }
    }//GEN-LAST:event_bLastImageActionPerformed
    
    /**
     * The dialog is built modal with the main frame as owner and shown through invokeLater, so
     * this handler returns before it opens. setVisible then blocks until the dialog closes.
     * gui.compare runs only when getDialogResult is true, with both images and their data indices.
     * The catch only covers building the dialog and scheduling the task, not the code inside run.
     */
    private void bCompareImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bCompareImageActionPerformed
        try {
            final CompareDialog cd = new CompareDialog(gui, true);
            
            EventQueue.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    cd.setVisible(true);
                   
                    if (cd.getDialogResult()) {
                        gui.compare(cd.getFirstImage(), cd.getFirstImageDataIndex(), cd.getSecondImage(), cd.getSecondImageDataIndex());
                    }
                }
            });
        } catch (Exception ex) {
            
        }
    }//GEN-LAST:event_bCompareImageActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JToggleButton bChart;
    /**
     * setControlsEnabled and updateState both write this button's enabled state. Whichever runs
     * last decides it.
     */
    private javax.swing.JButton bCompareImage;
    private javax.swing.JButton bFirstImage;
    private javax.swing.JButton bLastImage;
    private javax.swing.JButton bNextImage;
    private javax.swing.JButton bPrevImage;
    private javax.swing.JToolBar.Separator jSeparator1;
    /**
     * Written by updateState. Starts with the generated placeholder text until init runs.
     */
    private javax.swing.JLabel lImageCount;
    private javax.swing.JLabel lImageType;
    /**
     * Written only through setRuntime. Cleared during init.
     */
    private javax.swing.JLabel lRuntime;
    private javax.swing.JPanel pBottom;
    private javax.swing.JToolBar tbTop;
    // End of variables declaration//GEN-END:variables
    
}
