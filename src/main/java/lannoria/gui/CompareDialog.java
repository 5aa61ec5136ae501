/*
 * Lets the user pick a second lateration image to compare with the one shown in the main window's
 * selected tab. The constructor takes the tabbed pane from the parent frame, builds the widgets,
 * then shows the selected tab's image in a label and lists every other tab whose image can be
 * compared. Choosing a tab in that first list fills the second list with that tab's images, and
 * choosing one of those enables Ok, which stores the result and closes the dialog. Callers read
 * the getters after the dialog returns, checking getDialogResult first.
 */
package lannoria.gui;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import lannoria.util.LaterationImage;

/**
 * Dialog which allows selecting two lateration images to compare.
 */
public class CompareDialog extends JDialog {
	
	/**
	 * Tabbed pane of the main window; each tab component is cast to TabContent to reach its canvas
	 * and image.
	 */
	private JTabbedPane pane;
	/**
	 * Stays false unless Ok is pressed while a target image is set, so Cancel or closing the
	 * window leaves it false.
	 */
	private boolean dialogResult;
	private int sourceIndex;
	private LaterationImage sourceImage;
	/**
	 * Selected position in the second list, which holds one entry per image in index order, so it
	 * equals the target's image index.
	 */
	private int targetIndex;
	/**
	 * Set as soon as a tab is chosen in the first list, before Ok is pressed, so only dialogResult
	 * tells whether the choice was confirmed.
	 */
	private LaterationImage targetImage;
	
    /**
     * The parent must be a MainFrame or the cast throws ClassCastException; an Exception from
     * initData means the selected tab has no image usable for comparing, and it is thrown before
     * the dialog is shown.
     */
    public CompareDialog(java.awt.Frame parent, boolean modal) throws Exception {
        super(parent, modal);
        // Get Tabbed pane from parent
        pane = ((MainFrame)parent).getTabbedPane();
        // Must run before initData, which writes into lSource and list1, both created here.
        initComponents();
        // Initialize dialog
        initData();
    }
    
    /**
     * @return First image to be compared.
     */
    public LaterationImage getFirstImage()
    {
    	return sourceImage;
    }
    
    /**
     * @return Index of the first image's data.
     */
    public int getFirstImageDataIndex()
    {
    	return sourceIndex;
    }
    
    /**
     * @return Second image to be compared.
     */
    public LaterationImage getSecondImage()
    {
    	return targetImage;
    }
    
    /**
     * @return Index of the second image's data.
     */
    public int getSecondImageDataIndex()
    {
    	return targetIndex;
    }
    
    /**
     * @return Returns true if dialog was exited with "ok".
     */
    public boolean getDialogResult()
    {
    	return dialogResult;
    }
    
    /**
     * Initialize dialog with data.
     * 
     * @throws Exception If source tab contains no valid lateration image
     */
    private void initData() throws Exception
    {
    	// Get selected tab index
    	int selectedIndex = pane.getSelectedIndex();
    	// Get source image
    	sourceImage = ((TabContent)pane.getSelectedComponent()).getScrollableCanvas().getCanvas().getLatImage();
    	// Check if source image is valid
    	if(sourceImage == null || !sourceImage.hasImages() || sourceImage.isCompareImage())
    		throw new Exception("illegal image for compare");
    	// The first list then keeps only tabs whose image is a different object from this one, has
    	// images, is not a compare image, uses the same engine object and has the same width and
    	// height.
    	sourceIndex = sourceImage.getImageIndex();
    	// Create text for first label
    	String name = pane.getTitleAt(selectedIndex);
		// Image numbers are shown 1-based: index 0 of 3 images reads "Image 1/3".
		String lbl = name + ", Image " + (sourceImage.getImageIndex() + 1) + "/" + sourceImage.getImageCount()
				+ ": " + sourceImage.getLaterationImageData().getTag();
		lSource.setText("<html>" + lbl + "</html>");
		// Create new list model for list1
		DefaultListModel model = new DefaultListModel();
		// Proof for each tab
		for(int i = 0; i < pane.getTabCount(); i++)
		{
			// Get image of this tab
			LaterationImage img = ((TabContent)pane.getComponentAt(i)).getScrollableCanvas().getCanvas().getLatImage();
			// Test if image is valid
			if(img == null || img == sourceImage || !img.hasImages() || img.isCompareImage()
				|| sourceImage.getEngine() != img.getEngine() || sourceImage.getImageWidth() != img.getImageWidth()
				|| sourceImage.getImageHeight() != img.getImageHeight())
				continue;
			// Add list entry
			model.addElement(new ListEntry(i, pane.getTitleAt(i)));
		}
		// Add model to list1
		list1.setModel(model);
    }
    
    /**
     * Update data of list with list entries.
     * 
     * @param index Index of tab to get the data for the list.
     */
    private void updateList2Data(final int index)
    {
    	// Create new model for list
    	DefaultListModel model = new DefaultListModel();
    	// Get image selected
    	targetImage = ((TabContent)pane.getComponentAt(index)).getScrollableCanvas().getCanvas().getLatImage();
    	// Proof for each image in this tab		
		for(int i = 0; i < targetImage.getImageCount(); i++)
			// Add list entry
			model.addElement("Image " + (i+1) + "/" + targetImage.getImageCount() + ": " 
				+ targetImage.getLaterationImageData(i).getTag());
		// Set model
		list2.setModel(model);
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
	{
    	// Layout: the source label on top, the tab list and image list side by side below it, and
    	// Ok and Cancel at the bottom.
    	jPanel2 = new javax.swing.JPanel();
    	jPanel1 = new javax.swing.JPanel();
    	pSource = new javax.swing.JPanel();
    	lSource = new javax.swing.JLabel();
    	pTarget = new javax.swing.JPanel();
    	jPanel5 = new javax.swing.JPanel();
    	jPanel3 = new javax.swing.JPanel();
    	jScrollPane1 = new javax.swing.JScrollPane();
    	list1 = new javax.swing.JList();
    	jPanel4 = new javax.swing.JPanel();
    	jScrollPane2 = new javax.swing.JScrollPane();
    	list2 = new javax.swing.JList();
    	pBottom = new javax.swing.JPanel();
    	bOk = new javax.swing.JButton();
    	bCancel = new javax.swing.JButton();

    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	setTitle("Configure Compare");
    	setResizable(false);
    	jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 1, 10));
    	jPanel2.setLayout(new java.awt.BorderLayout());

    	jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

    	pSource.setBorder(javax.swing.BorderFactory.createTitledBorder("First image:"));
    	pSource.setLayout(new java.awt.BorderLayout());

    	lSource.setText("jLabel1");
    	pSource.add(lSource, java.awt.BorderLayout.CENTER);

    	jPanel1.add(pSource);

    	pTarget.setBorder(javax.swing.BorderFactory.createTitledBorder("Image to compare with:"));
    	pTarget.setLayout(new java.awt.BorderLayout());

    	jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 1, 5));
    	jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.X_AXIS));

    	jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 5));
    	jPanel3.setLayout(new java.awt.BorderLayout());

    	// Single selection, so each list yields at most one index.
    	list1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    	list1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
    		public void valueChanged(javax.swing.event.ListSelectionEvent evt)
    		{
    			list1ValueChanged(evt);
    		}
    	});

    	jScrollPane1.setViewportView(list1);

    	jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

    	jPanel5.add(jPanel3);

    	jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));
    	jPanel4.setLayout(new java.awt.BorderLayout());

    	list2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    	list2.addMouseListener(new java.awt.event.MouseAdapter() {
    		public void mouseClicked(java.awt.event.MouseEvent evt)
    		{
    			list2MouseClicked(evt);
    		}
    	});
    	list2.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
    		public void valueChanged(javax.swing.event.ListSelectionEvent evt)
    		{
    			list2ValueChanged(evt);
    		}
    	});

    	jScrollPane2.setViewportView(list2);

    	jPanel4.add(jScrollPane2, java.awt.BorderLayout.CENTER);

    	jPanel5.add(jPanel4);

    	pTarget.add(jPanel5, java.awt.BorderLayout.CENTER);

    	jPanel1.add(pTarget);

    	jPanel2.add(jPanel1, java.awt.BorderLayout.CENTER);

    	getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

    	bOk.setText("Ok");
    	// Ok starts disabled; only list2ValueChanged enables it, once an image is selected.
    	bOk.setEnabled(false);
    	bOk.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt)
    		{
    			bOkActionPerformed(evt);
    		}
    	});
    	pBottom.add(bOk);

    	bCancel.setText("Cancel");
    	bCancel.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt)
    		{
    			bCancelActionPerformed(evt);
    		}
    	});
    	pBottom.add(bCancel);

    	getContentPane().add(pBottom, java.awt.BorderLayout.SOUTH);

    	java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    	// Centers the fixed 451x447 window; on a 1920x1080 screen it is placed at (734, 316).
    	setBounds((screenSize.width-451)/2, (screenSize.height-447)/2, 451, 447);
	}

	private void bCancelActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Only disposes, so dialogResult keeps its false value and the getters should not be
		// trusted by the caller.
		this.dispose();
	}
	
	private void list1ValueChanged(javax.swing.event.ListSelectionEvent evt)
	{
		// Events fired while the selection is still changing are skipped, so the second list is
		// rebuilt once per final choice.
		if(evt.getValueIsAdjusting()) return;
		int selectedIndex = list1.getSelectedIndex();
		// The entry's tabIndex is used rather than its list position because the first list skips
		// tabs: with tabs 0 to 3 and only 1 and 3 listed, position 1 maps to tab 3.
		if(selectedIndex != -1)
		{
			// Update list 2 data
			updateList2Data(((ListEntry)list1.getModel().getElementAt(selectedIndex)).tabIndex);
		}
	}

	private void list2ValueChanged(javax.swing.event.ListSelectionEvent evt)
	{
		if(evt.getValueIsAdjusting()) return;
		// Ok is usable only while an image in the second list is selected.
		bOk.setEnabled(list2.getSelectedIndex() != -1);
	}

	private void bOkActionPerformed(java.awt.event.ActionEvent evt)
	{
		// targetImage is still null if no tab was ever chosen in the first list.
		if(targetImage != null)
		{
			dialogResult = true;
			targetIndex = list2.getSelectedIndex();
			this.dispose();
		}
	}

	private void list2MouseClicked(java.awt.event.MouseEvent evt)
	{
		// A double click acts as Ok only when Ok is enabled, that is when an image is selected.
		if(evt.getClickCount() == 2 && bOk.isEnabled())
			bOk.doClick();
	}
	
    /**
     * Pairs a tab index with its title; the list shows toString, so users see only the title.
     */
    private class ListEntry
    {
    	public int tabIndex;
    	public String name;
    	
    	public ListEntry(int tabIndex, String name)
    	{
    		this.tabIndex = tabIndex;
    		this.name = name;
    	}
    	
    	@Override
    	public String toString()
    	{
    		return name;
    	}
    }

    private javax.swing.JButton bCancel;
    private javax.swing.JButton bOk;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lSource;
    private javax.swing.JList list1;
    private javax.swing.JList list2;
    private javax.swing.JPanel pBottom;
    private javax.swing.JPanel pSource;
    private javax.swing.JPanel pTarget;
    // End of variables declaration
	
}
