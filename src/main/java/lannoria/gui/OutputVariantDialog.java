/*
 * Shows one check box per output variant name and, on Ok, tells the given LS2Result which variants
 * were chosen. The constructor builds the widgets, calls result.initData with the variant count,
 * then adds the check boxes with the first one ticked. Select All and Deselect All set every box
 * at once. Ok calls result.initDataAt for each ticked index before closing, while Cancel or
 * closing the window disposes without those calls.
 */
package lannoria.gui;

import javax.swing.JCheckBox;

import lannoria.jna.data.LS2Result;

/**
 * Dialog that offers for selection the output variants of a lateration image.
 */
public class OutputVariantDialog extends javax.swing.JDialog {
	
	/**
	 * Receives initData in the constructor and initDataAt for every ticked variant when Ok is
	 * pressed.
	 */
	private LS2Result result;
	/**
	 * Box i belongs to variants[i], and i is the index passed to initDataAt.
	 */
	private JCheckBox[] cbVariants;

    public OutputVariantDialog(java.awt.Frame parent, boolean modal, String[] variants, LS2Result result) {
        super(parent, modal);
        // Runs first because it creates pList, which the loop below fills.
        initComponents();
        this.result = result;
        // Called before the user chooses anything, so it has happened even if the dialog is later
        // cancelled.
        result.initData(variants.length);
        cbVariants = new JCheckBox[variants.length];
        for(int i = 0; i < variants.length; i++)
        {
        	cbVariants[i] = new JCheckBox(variants[i]);
        	pList.add(cbVariants[i]);
        }
        // First variant is selected by default
        cbVariants[0].setSelected(true);
        // Pressing Enter in the dialog triggers Ok.
        getRootPane().setDefaultButton(bOk);
    }
    
    /**
     * Selects all checkboxes if selected is true, deselects them otherwise.
     * 
     * @param selected States if all check boxes shall be selected.
     */
    private void selectAll(final boolean selected)
    {
    	// Shared by Select All (true) and Deselect All (false).
    	for(int i = 0; i < cbVariants.length; i++)
			cbVariants[i].setSelected(selected);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
	{

    	jScrollPane1 = new javax.swing.JScrollPane();
    	pList = new javax.swing.JPanel();
    	pBottom = new javax.swing.JPanel();
    	jPanel1 = new javax.swing.JPanel();
    	bSelectAll = new javax.swing.JButton();
    	bSelectNone = new javax.swing.JButton();
    	jPanel2 = new javax.swing.JPanel();
    	bOk = new javax.swing.JButton();
    	bCancel = new javax.swing.JButton();

    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	setTitle("Select output variants");
    	setResizable(false);
    	// Vertical BoxLayout stacks the check boxes, and the scroll pane lets long variant lists
    	// scroll.
    	pList.setLayout(new javax.swing.BoxLayout(pList, javax.swing.BoxLayout.Y_AXIS));

    	jScrollPane1.setViewportView(pList);

    	getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    	pBottom.setLayout(new java.awt.BorderLayout());

    	bSelectAll.setText("Select All");
    	bSelectAll.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt)
    		{
    			bSelectAllActionPerformed(evt);
    		}
    	});

    	jPanel1.add(bSelectAll);

    	bSelectNone.setText("Deselect All");
    	bSelectNone.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt)
    		{
    			bSelectNoneActionPerformed(evt);
    		}
    	});

    	jPanel1.add(bSelectNone);

    	pBottom.add(jPanel1, java.awt.BorderLayout.NORTH);

    	bOk.setText("Ok");
    	bOk.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt)
    		{
    			bOkActionPerformed(evt);
    		}
    	});

    	jPanel2.add(bOk);

    	bCancel.setText("Cancel");
    	bCancel.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt)
    		{
    			bCancelActionPerformed(evt);
    		}
    	});

    	jPanel2.add(bCancel);

    	pBottom.add(jPanel2, java.awt.BorderLayout.SOUTH);

    	getContentPane().add(pBottom, java.awt.BorderLayout.SOUTH);

    	java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    	// Centers the fixed 350x360 window on the screen.
    	setBounds((screenSize.width-350)/2, (screenSize.height-360)/2, 350, 360);
	}

	private void bCancelActionPerformed(java.awt.event.ActionEvent evt)
	{
		this.dispose();
	}

	private void bOkActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Indexes are reported in ascending order; with no box ticked, no initDataAt call is made.
		for(int i = 0; i < cbVariants.length; i++)
			if(cbVariants[i].isSelected())
				result.initDataAt(i);
		this.dispose();
	}

	private void bSelectAllActionPerformed(java.awt.event.ActionEvent evt)
	{
		selectAll(true);
	}

	private void bSelectNoneActionPerformed(java.awt.event.ActionEvent evt)
	{
		selectAll(false);
	}

    // Variables declaration - do not modify
    private javax.swing.JButton bCancel;
    private javax.swing.JButton bOk;
    private javax.swing.JButton bSelectAll;
    private javax.swing.JButton bSelectNone;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pBottom;
    private javax.swing.JPanel pList;
    // End of variables declaration// </editor-fold>                        
    
}
