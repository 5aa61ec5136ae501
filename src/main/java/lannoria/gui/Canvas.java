package lannoria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Ellipse2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import lannoria.jna.data.ShooterTGAImage;
import lannoria.util.LaterationImage;
import lannoria.util.LaterationImageListener;

/**
 * Canvas component with background image with laterated points.
 */
public class Canvas extends JPanel {

	/**
	 * If false no mouse event is recorded at canvas.
	 */
	private boolean eventsOn = true;
	/**
	 * Only if this flag is true statistics will be included at painting.
	 */
	private boolean statisticsOn = false;
	/**
	 * Format for double values.
	 */
	private DecimalFormat format = new DecimalFormat("0.00");
	/**
	 * Buffer image of this component.
	 */
	private Image image;
	/**
	 * Graphics context for drawing the Image.
	 */
	private Graphics2D buffer;
	/**
	 * Lateration image.
	 */
	private LaterationImage latImage;
	/**
	 * Width of canvas.
	 */
	private int width;
	/**
	 * Height of canvas.
	 */
	private int height;
	/**
	 * Anchors created by mouse click.
	 */
	private final ArrayList<Point> anchors;
	private List<LaterationImageListener> listeners;
	/**
	 * Left clicks add no further anchor once the list holds this many; setAnchors and
	 * setAnchorsWOR accept any number.
	 */
	public static final int MAX_ANCHORS = 15;

	/**
	 * Creates new canvas with given sizes.
	 * 
	 * @param width Width of canvas.
	 * @param height Height of canvas.
	 */
	public Canvas(final int width, final int height) {
		this.width = width;
		this.height = height;
		anchors = new ArrayList<Point>();
		listeners = new ArrayList<LaterationImageListener>();
		setPreferredSize(new Dimension(width, height));
		// A left click adds an anchor at the cursor and a right click removes one near it. Other
		// buttons and the other mouse events do nothing.
		addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// If canvas events are turned off do nothing
				if (!eventsOn)
					return;
				// Clicks beyond the image size are ignored, because the panel can be larger than
				// width x height.
				if (e.getButton() == MouseEvent.BUTTON1) {
					// Point is out of bounds
					if (e.getX() >= Canvas.this.width)
						return;
					if (e.getY() >= Canvas.this.height)
						return;
					// Maximum number of anchors reached
					if (anchors.size() >= MAX_ANCHORS)
						return;
					// Add the point
					anchors.add(e.getPoint());
					repaintRequest();
				}
				if (e.getButton() == MouseEvent.BUTTON3) {
					// Walks from last to first, so the most recently added anchor under the cursor
					// is removed, and only one per click. The hit circle has a 10 px diameter,
					// wider than the 6 px dot that is drawn.
					for (int i = anchors.size() - 1; i >= 0; i--) {
						if (new Ellipse2D.Double(anchors.get(i).x - 5,
								anchors.get(i).y - 5, 10, 10).contains(e.getX(),
								e.getY())) {
							anchors.remove(i);
							repaintRequest();
							return;
						}
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}
		});
	}

	/**
	 * This is the image size set by the constructor or setLatImage, not necessarily the component
	 * size.
	 */
	public int getCanvasWidth() {
		return width;
	}

	public int getCanvasHeight() {
		return height;
	}

	/**
	 * Adds a listener for this canvas component.
	 * 
	 * @param listener LaterationImageListener that will be notified when
	 *        canvas changes.
	 */
	public void addLaterationImageListener(final LaterationImageListener listener) {
		// Uses equals, so registering the same listener twice has no effect.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * Notifies all registered listeners.
	 */
	private void notifyLaterationImageListeners() {
		// Called from setLatImage and reset only; anchor changes notify no listener.
		for (LaterationImageListener lil : listeners)
			lil.imageChanged();
	}

	/**
	 * Sets the flag for visible/invisible statistics.
	 * 
	 * @param enabled If statistics shall be visible.
	 */
	public void setStatisticsEnabled(final boolean enabled) {
		this.statisticsOn = enabled;
		repaintRequest();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Only the first paint builds the buffer. Later paints just copy it, so changes show only
		// after repaintRequest has redrawn the off-screen image.
		if (image == null)
			repaintOffScreenImage();
		g.drawImage(image, 0, 0, this);
	}

	/**
	 * Repaints the off-screen image.
	 */
	private void repaintOffScreenImage() {
		// The buffer is recreated whenever the component size changes. createImage returns null
		// while the component is not displayable, and the next call tries again.
		if (image == null || image.getWidth(this) != getSize().width
				|| image.getHeight(this) != getSize().height) {
			// create image
			image = createImage(getSize().width, getSize().height);

			// error occured
			if (image == null)
				return;
			buffer = (Graphics2D) image.getGraphics();
			buffer.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		// Paint image
		super.paintComponent(buffer);
		// Saved so that drawing here leaves no paint or font behind in the shared buffer.
		Paint oldPaint = buffer.getPaint();
		Font oldFont = buffer.getFont();
		// Image exists, draw it
		if (latImage != null && latImage.hasImages()) {
			// Get rendered image
			LaterationImage.RenderedImage rendered = latImage.getRenderedImage();
			// Draw image
			buffer.drawImage(rendered.image, 0, 0, null);
		} else {
			buffer.setPaint(Color.LIGHT_GRAY);
			// Only the image area is filled; the rest of the panel keeps the background from
			// super.paintComponent.
			buffer.fillRect(0, 0, width, height);
		}
		// Draw anchors
		drawAnchors(buffer);
		// Paint statistics if statistics are enabled
		if (statisticsOn && latImage != null && latImage.hasImages() && !latImage.isCompareImage()) {
			// Get rendered image
			LaterationImage.RenderedImage rendered = latImage.getRenderedImage();
			// Paint statistics
			paintHistogram(buffer, 0, 0, rendered.percentage, rendered.average,
					rendered.positionErrors, rendered.histogram, rendered.getCutoff());
		}
		// Restore graphics context
		buffer.setPaint(oldPaint);
		buffer.setFont(oldFont);
	}

	/**
	 * Draws all anchors.
	 * 
	 * @param g
	 *            Graphics context to draw the anchors in.
	 */
	public void drawAnchors(Graphics2D g) {
		// Labels are 1-based list positions, so removing an anchor renumbers the ones after it.
		// MainFrame.drawAnchors is tested on every step, and when it is false nothing is drawn.
		g.setPaint(Color.RED);
		int cnt = 0;
		synchronized (anchors) {
			for (Iterator<Point> it = anchors.iterator(); MainFrame.drawAnchors
					&& it.hasNext(); cnt++) {
				Point p = it.next();
				g.fillOval(p.x - 3, p.y - 3, 6, 6);
				g.drawString("" + (cnt + 1), p.x - 4, p.y - 5);
			}
		}
	}

	/**
	 * Draws statistics in the upper left corner in a white box.
	 * 
	 * @param g Graphics context.
	 * @param x Horizontal offset.
	 * @param y Vertical offset.
	 * @param percentage Error distances percentage.
	 * @param average Average position error.
	 * @param positionErrors Position errors count.
	 */
	private void paintHistogram(Graphics2D g, int x, int y, int[] percentage,
			double average, int positionErrors, int[] histogram, double cutoff) {
		// Statistics box of 300x450 px placed 50 px right of and below (x, y).
		final int WIDTH = 300;
		final int HEIGHT = 450;
		final int X = 50 + x;
		final int Y = 50 + y;
		// Offset of the color map entry used for missed positions
		final int SHOOTER_MISSED_OFFSET = 3 * ShooterTGAImage.MISSED;
		// Set correct font
		g.setFont(new Font("Courier", Font.PLAIN, 12));
		int baseLine = buffer.getFontMetrics().getHeight();
		// Paint white background
		g.setPaint(Color.WHITE);
		g.fillRect(X, Y, WIDTH, HEIGHT);
		// Paint all texts
		g.setPaint(Color.BLACK);
		g.drawString("Statistics:", X + 5, Y + baseLine + 5);
		// Labels are paired with percentage by index, so percentage must hold at most three
		// entries.
		int[] percent = new int[] { 50, 75, 90 };
		for (int i = percentage.length - 1; i >= 0; i--)
			g.drawString(percent[i] + "% <= " + percentage[i] + "% of MAX_RANGE_ERROR",
					X + 5, Y + baseLine + 5 + 2 * baseLine + i * baseLine);
		// Text rows sit at baseLine offsets 2 to 4 for the percentages, 6 for the average and 7
		// for the error count, leaving row 5 empty.
		g.drawString("Average error: " + format.format(average), X + 5, Y + baseLine + 5
				+ 2 * baseLine + 4 * baseLine);
		g.drawString("Position errors: " + positionErrors, X + 5, Y + baseLine + 5 + 2
				* baseLine + 5 * baseLine);
		// Bounds for color map and percentage labels
		final int MIN_X = X + 10 + 1;
		final int MAX_X = X + WIDTH - 35;
		// Histogram
		int currentY = Y + baseLine + 5 + 3 * baseLine + 7 * baseLine;
		g.setFont(new Font("Courier", Font.PLAIN, 10));
		int lineHeight = g.getFontMetrics().getHeight();
		// Axis for histogram
		g.drawLine(X + 10, currentY, X + 10, Y + HEIGHT - 5);
		g.drawLine(X + 5, Y + HEIGHT - 10, X + WIDTH - 5, Y + HEIGHT - 10);
		// Corresponding lines for percentage
		currentY += 10;
		g.setPaint(Color.RED);
		g.drawLine(MIN_X, currentY, histogram.length + 4 + MIN_X, currentY);
		g.drawString("40%", MAX_X + 10, currentY + lineHeight / 2);
		// Draw percentage-lines
		int percentage_height = Y + HEIGHT - 11 - currentY;
		g.setPaint(Color.LIGHT_GRAY);
		g.drawLine(MIN_X, currentY + percentage_height / 4, histogram.length + 4 + MIN_X,
				currentY + percentage_height / 4);
		g.drawString("30%", MAX_X + 10, currentY + percentage_height / 4 + lineHeight / 2);
		g.drawLine(MIN_X, currentY + percentage_height / 2, histogram.length + 4 + MIN_X,
				currentY + percentage_height / 2);
		g.drawString("20%", MAX_X + 10, currentY + percentage_height / 2 + lineHeight / 2);
		g.drawLine(MIN_X, currentY + 3 * percentage_height / 4, histogram.length + 4
				+ MIN_X, currentY + 3 * percentage_height / 4);
		g.drawString("10%", MAX_X + 10, currentY + 3 * percentage_height / 4 + lineHeight
				/ 2);
		// Draw color map
		int DIST = 50;
		// Entries are three bytes each, read as blue, green, red: byte [i*3+2] becomes the red
		// component.
		byte[] colorMap = ShooterTGAImage.buildColorMap(DIST);
		int pos = 0;
		// Draw color map 0 to 249
		for (int i = 0; i < ShooterTGAImage.MISSED; i++) {
			g.setPaint(new Color(ShooterTGAImage.btoi(colorMap[i * 3 + 2]),
					ShooterTGAImage.btoi(colorMap[i * 3 + 1]),
					ShooterTGAImage.btoi(colorMap[i * 3])));
			g.drawLine(MIN_X + pos, Y + HEIGHT - 9, MIN_X + pos, Y + HEIGHT - 4);
			pos++;
		}
		// Draw missed from color map (250)
		for (int i = ShooterTGAImage.MISSED; i < ShooterTGAImage.MISSED + 10; i++) {
			g.setPaint(new Color(ShooterTGAImage.btoi(colorMap[SHOOTER_MISSED_OFFSET + 2]),
					ShooterTGAImage.btoi(colorMap[SHOOTER_MISSED_OFFSET + 1]),
					ShooterTGAImage.btoi(colorMap[SHOOTER_MISSED_OFFSET])));
			g.drawLine(MIN_X + pos, Y + HEIGHT - 9, MIN_X + pos, Y + HEIGHT - 4);
			pos++;
		}
		// Draw histogram
		int max_h = Y + HEIGHT - 11 - currentY;
		g.setPaint(Color.GRAY);
		int sum = 0;
		// Bins are summed in groups of ten. The group ending at bin i is drawn 10 px wide from
		// MIN_X+i-9 in the color of entry i; for example, bins 0 to 9 fill MIN_X to MIN_X+9. Bin
		// 250 gets its own bar under the missed strip, and the loop stops there, so later bins are
		// never drawn.
		for (int i = 0; i < histogram.length; i++) {
			sum += histogram[i];
			if ((i + 1) % 10 == 0) {
				// Example: sum 50, cutoff 200 and max_h 300 give 75 px. With cutoff 0 a positive
				// sum clamps to max_h, and a zero sum gives NaN, which casts to 0 and is skipped.
				int height = (int) (sum / cutoff * max_h);
				if (height > max_h)
					height = max_h;
				if (height < 1) {
					sum = 0;
					continue;
				}
				g.setPaint(new Color(ShooterTGAImage.btoi(colorMap[i * 3 + 2]),
						ShooterTGAImage.btoi(colorMap[i * 3 + 1]),
						ShooterTGAImage.btoi(colorMap[i * 3])));
				// The bar reaches row Y+HEIGHT-11, just above the axis at Y+HEIGHT-10.
				g.fillRect(MIN_X + i - 9, Y + HEIGHT - 11 - height, 10, height + 1);
				sum = 0;
			}
			if (i == ShooterTGAImage.MISSED) {
				int height = (int) (histogram[ShooterTGAImage.MISSED] / cutoff * max_h);
				if (height > max_h)
					height = max_h;
				if (height < 1) {
					break;
				}
				g.setPaint(new Color(ShooterTGAImage.btoi(colorMap[SHOOTER_MISSED_OFFSET + 2]),
						ShooterTGAImage.btoi(colorMap[SHOOTER_MISSED_OFFSET + 1]),
						ShooterTGAImage.btoi(colorMap[SHOOTER_MISSED_OFFSET])));
				g.fillRect(MIN_X + i, Y + HEIGHT - 11 - height, 10, height + 1);
				break;
			}
		}
	}

	/**
	 * @return Image with drawn map and anchors.
	 */
	public Image getOffScreenImage() {
		// Returns the live buffer, which later repaints overwrite; it is null before the first
		// paint.
		return image;
	}

	/**
	 * @return ArrayList with all anchors.
	 */
	public ArrayList<Point> getAnchors() {
		// Returns the internal list itself. Changes made through it skip the bounds check, the
		// limit and the repaint.
		return anchors;
	}

	/**
	 * Sets if canvas shall recognize event or no.
	 * 
	 * @param val If events shall be enabled.
	 */
	public void setEventsOn(boolean val) {
		eventsOn = val;
	}

	public LaterationImage getLatImage() {
		return latImage;
	}

	/**
	 * Sets new LaterationImage.
	 * 
	 * @param img New LaterationImage.
	 */
	public void setLatImage(final LaterationImage img) {
		// img must not be null. Only the size and listeners are updated here; no repaint is
		// requested.
		boolean dimensionChanged = false;
		// Change size of the canvas if sizes have changed
		if (this.width != img.getImageWidth()) {
			width = img.getImageWidth();
			dimensionChanged = true;
		}
		if (this.height != img.getImageHeight()) {
			height = img.getImageHeight();
			dimensionChanged = true;
		}
		if (dimensionChanged) {
			// setSize takes effect at once, so the next off-screen repaint builds a buffer of the
			// new size. The preferred size drives the layout.
			setSize(this.width, this.height);
			setPreferredSize(new Dimension(width, height));
		}
		this.latImage = img;
		notifyLaterationImageListeners();
	}

	/**
	 * Checks if all anchors from list fit in this canvas.
	 * 
	 * @param ancs Anchors to check.
	 * 
	 * @return Returns true if all anchors fit in current canvas.
	 */
	public boolean checkAnchors(final List<Point> ancs) {
		// Valid range is 0 <= x < width and 0 <= y < height; an empty list returns true.
		for (Point p : ancs)
			if (!(p.x >= 0 && p.x < this.width && p.y >= 0 && p.y < this.height))
				return false;
		return true;
	}

	/**
	 * Sets all anchors.
	 * 
	 * @param ancs Anchors to be set.
	 */
	public void setAnchorsWOR(Point[] ancs) {
		// Synchronize on this canvas's anchors, as drawAnchors does
		synchronized (anchors) {
			// Same as setAnchors but requests no repaint.
			anchors.clear();
			anchors.addAll(Arrays.asList(ancs));
		}
	}

	/**
	 * Sets all anchors and requests repaint.
	 * 
	 * @param ancs New anchors.
	 */
	public void setAnchors(final Point[] ancs)
	{
		setAnchors(Arrays.asList(ancs));
	}
	
	public void setAnchors(final List<Point> ancs) {
		// Synchronize on this canvas's anchors, as drawAnchors does
		synchronized (anchors) {
			anchors.clear();
			anchors.addAll(ancs);
		}
		repaintRequest();
	}

	/**
	 * Resets canvas.
	 */
	public void reset() {
		// Requests no repaint; listeners decide what to redraw.
		latImage = null;
		anchors.clear();
		notifyLaterationImageListeners();
	}

	/**
	 * Calls repaint and paints image.
	 */
	public void repaintRequest() {
		// The buffer is redrawn on the calling thread, then revalidate and repaint are queued on
		// the event thread.
		repaintOffScreenImage();
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				revalidate();
				repaint();
			}
		});
	}

}
