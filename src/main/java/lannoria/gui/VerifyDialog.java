/*
 * A dialog that lists the given lateration algorithms, lets the user pick one, optionally
 * configure it, and confirm. The constructor fills the list with the algorithm objects and
 * preselects the first one whose name matches the preSelected text. A selection listener keeps the
 * Ok and Configure buttons in step with the current choice. Ok stores the choice in selected and
 * disposes the dialog. Cancel and the window close button leave selected null. Callers read
 * getSelectedAlgorithm after the dialog closes, which for a modal dialog is when setVisible
 * returns.
 */
package lannoria.gui;

import java.awt.Frame;

import javax.swing.DefaultListModel;

import latmath.algorithm.BasicLaterationAlgorithm;

/**
 * This dialog shows the given lateration algorithms
 * during a verification process
 */
@SuppressWarnings("serial")
public class VerifyDialog extends javax.swing.JDialog {
    
    // the selected algorithm
    private BasicLaterationAlgorithm selected;
    
    /** Creates the dialog */
    public VerifyDialog(java.awt.Frame parent, boolean modal, String preSelected, BasicLaterationAlgorithm[] algs) {
        // The Frame owner given here is later cast back from getParent when an algorithm is
        // configured.
        super(parent, modal);
        
        // init components
        initComponents();
        
        // create list model
        DefaultListModel m = new DefaultListModel();
        // The model holds the algorithm objects themselves. The list renders each one through its
        // toString, and getSelectedValue returns the object to be cast back.
        for (int i=0;i<algs.length;i++) {
            m.addElement(algs[i]);
        }
        
        // add the algs to the list
        algorithmList.setModel(m);
        
        // do preselect
        BasicLaterationAlgorithm preSelAlg = null;
        // A match is either the algorithm name equal to preSelected ignoring case, or preSelected
        // containing the name ignoring case. For example, "Run Foo check" matches an algorithm
        // named "foo". The first match in array order wins. preSelected must be non-null whenever
        // algs is non-empty, because its toLowerCase is called.
        for (int i=0;i<algs.length;i++) {
            String algName = algs[i].getName();
            if (algName.equalsIgnoreCase(preSelected) || preSelected.toLowerCase().contains(algName.toLowerCase())) {
                preSelAlg = algs[i];
                break;
            }
        }
        // set preselection
        if (preSelAlg != null) {
            // The selection listener is already installed by initComponents, so this selection
            // enables Ok (and Configure if applicable). The true argument scrolls the match into
            // view.
            algorithmList.setSelectedValue(preSelAlg, true);
        }
    }
    
    /**
     * Gets the selected algorithm
     * @return The selected algorithm
     */
    public BasicLaterationAlgorithm getSelectedAlgorithm() {
        // Null if the dialog was cancelled, closed from the window frame, or not yet confirmed.
        return selected;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pMain = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        algorithmList = new javax.swing.JList();
        pRight = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        bConfigure = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        pBottom = new javax.swing.JPanel();
        bOk = new javax.swing.JButton();
        bCancel = new javax.swing.JButton();
        pTop = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        // Closing from the title bar disposes without touching selected, so it stays null, as with
        // Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configure Verify");
        setResizable(false);

        pMain.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 5));
        pMain.setLayout(new java.awt.BorderLayout());

        algorithmList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        algorithmList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                algorithmListMouseClicked(evt);
            }
        });
        algorithmList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                algorithmListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(algorithmList);

        pMain.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(pMain, java.awt.BorderLayout.CENTER);

        pRight.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 10));
        pRight.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        bConfigure.setText("Configure...");
        // Configure and Ok start disabled. Only algorithmListValueChanged enables them once a
        // selection exists.
        bConfigure.setEnabled(false);
        bConfigure.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bConfigureActionPerformed(evt);
            }
        });
        jPanel1.add(bConfigure);

        jPanel1.add(jPanel2);

        pRight.add(jPanel1, java.awt.BorderLayout.NORTH);

        getContentPane().add(pRight, java.awt.BorderLayout.EAST);

        bOk.setText("Ok");
        bOk.setEnabled(false);
        bOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bOkActionPerformed(evt);
            }
        });
        pBottom.add(bOk);

        bCancel.setText("Cancel");
        bCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bCancelActionPerformed(evt);
            }
        });
        pBottom.add(bCancel);

        getContentPane().add(pBottom, java.awt.BorderLayout.SOUTH);

        pTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 1, 10));
        pTop.setPreferredSize(new java.awt.Dimension(416, 65));
        pTop.setLayout(new java.awt.BorderLayout());

        jLabel1.setText("<html>Please select an algorithm from the latmath package to start the verification process.</html>");
        pTop.add(jLabel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(pTop, java.awt.BorderLayout.NORTH);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the fixed 468x494 dialog on screen. On a 1920x1080 screen that gives x =
        // (1920-468)/2 = 726 and y = (1080-494)/2 = 293.
        setBounds((screenSize.width-468)/2, (screenSize.height-494)/2, 468, 494);
    }// </editor-fold>//GEN-END:initComponents

    private void bCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bCancelActionPerformed
        selected = null;
        dispose();
    }//GEN-LAST:event_bCancelActionPerformed

    private void algorithmListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_algorithmListValueChanged
        // Intermediate events during a mouse drag are skipped. The buttons update once the
        // selection settles.
        if (!evt.getValueIsAdjusting()) {
            BasicLaterationAlgorithm alg = (BasicLaterationAlgorithm)algorithmList.getSelectedValue();
            bOk.setEnabled(alg != null);
            bConfigure.setEnabled(alg != null && alg.isConfigurable());
        }
    }//GEN-LAST:event_algorithmListValueChanged
    
    private void bOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bOkActionPerformed
        // Stored before dispose so getSelectedAlgorithm can return it after the dialog closes.
        selected = (BasicLaterationAlgorithm)algorithmList.getSelectedValue();
        dispose();
    }//GEN-LAST:event_bOkActionPerformed
    
    private void bConfigureActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bConfigureActionPerformed
        BasicLaterationAlgorithm alg = (BasicLaterationAlgorithm)algorithmList.getSelectedValue();
        if (alg != null && alg.isConfigurable()) {
            // The cast holds because the dialog was created with a Frame owner. The repaint
            // redraws the list entries, whose text comes from each algorithm, after its
            // configuration may have changed.
            alg.configure((Frame)getParent());
            algorithmList.repaint();
        }
    }//GEN-LAST:event_bConfigureActionPerformed
    
    private void algorithmListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_algorithmListMouseClicked
        // A double-click acts as Ok, but only while Ok is enabled, meaning an algorithm is
        // selected.
        if (evt.getClickCount() == 2) {
            if (bOk.isEnabled()) {
                bOk.doClick();
            }
        }
    }//GEN-LAST:event_algorithmListMouseClicked
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JList algorithmList;
    private javax.swing.JButton bCancel;
    private javax.swing.JButton bConfigure;
    private javax.swing.JButton bOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pBottom;
    private javax.swing.JPanel pMain;
    private javax.swing.JPanel pRight;
    private javax.swing.JPanel pTop;
    // End of variables declaration//GEN-END:variables
    
}
