/*
 * A lightweight AWT button that shows an image loaded from a class resource, draws a raised or
 * sunken 3D border, and sends an ActionEvent on mouse release. It works as a push button, as a
 * toggle holding a boolean state, or as a toggle in a ButtonGroup that is told of each change
 * through itemChanged. A press sets a short-lived pressed flag and the release flips state, so the
 * button draws sunken while pressed or while a toggle is on. Images load synchronously in the
 * constructor through one MediaTracker shared by every button.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final
    class ImageToggleButton
    extends Component
    implements MouseListener, MouseMotionListener {

// VARIABLES
    private Image image;
    private String label;
    private boolean pressed = false;
    ActionListener actionListener;
    private Dimension size;
    private boolean toggleable = false;
    private boolean state = false;
    private ButtonGroup group = null;
    private Color highlightColor = null;
    private Color shadowColor = null;
    private Color borderColor = Color.black;
    private boolean doubleBuffered = false;
    private Dimension bufferSize;
    private Graphics bufferGraphics;
    private Image bufferImage;

// Used for MediaTracker
    private static final Component dummyComponent = new HiddenComponent();
    private static final MediaTracker mediaTracker =
	new MediaTracker(dummyComponent);
    /**
     * Gives each image load its own tracker id; it is read and incremented only under the tracker
     * lock.
     */
    private static int imageCounter;

    /**
     * Blocks until the image has loaded or failed, so its size is known before layout.
     */
    public ImageToggleButton(final String imageName, final String label) {
	try {
	    // Try turning on URL Caches
	    getClass().getResource(imageName).openConnection().
		setDefaultUseCaches(true);
	}
	// An image that is not found (a null resource) fails here too, and gets the size below.
	catch (final Exception e) {
	    e.printStackTrace();
	}
	try {
	    image = Toolkit.getDefaultToolkit().
		getImage(getClass().getResource(imageName));
	    // Need to load the image with Mediatracker
	    synchronized (mediaTracker) {
		// waitForID with 0 waits with no timeout; the image is removed afterwards so the shared
		// tracker does not keep it.
		final int id = imageCounter++;
		mediaTracker.addImage(image, id);
		mediaTracker.waitForID(id, 0);
		mediaTracker.removeImage(image, id);
	    }
	}
	catch (final Exception e) {
	    e.printStackTrace();
	}
	this.label = label;
	// With no image the button is 22x22; otherwise it is the image plus one pixel on each side,
	// e.g. a 20x16 icon gives 22x18.
	if(image == null)
	    size = new Dimension(22, 22);
	else
	    size = new Dimension(image.getWidth(this)+2,
				 image.getHeight(this)+2);
	addMouseListener(this);
    }

    public ImageToggleButton(final String imageName, final String label,
			     final boolean state) {
	this(imageName, label);
	toggleable = true;
	this.state = state;
    }

    public ImageToggleButton(final String imageName, final String label,
			     final ButtonGroup group, final boolean state) {
	this(imageName, label);
	toggleable = true;
	this.group = group;
	this.state = state;
	// Joins the group and reports this button, already holding its state, to the group at once.
	if(this.group != null) {
	    this.group.add(this);
	    this.group.itemChanged(this);
	}
    }

    public String getLabel() {
	return label;
    }

    public synchronized void
	addActionListener(final ActionListener actionListener) {

	// AWTEventMulticaster chains the listeners, so several can be added; the field stays null
	// while none are registered.
	this.actionListener =
	    AWTEventMulticaster.add(this.actionListener, actionListener);
    }

    public synchronized void
	removeActionListener(final ActionListener actionListener) {

	this.actionListener =
	    AWTEventMulticaster.remove(this.actionListener, actionListener);
    }

    public boolean getState() {
	return state;
    }

    public void setState(final boolean state) {

	// Inside a group, setState can only switch the button on; setState(false) on a grouped button
	// is ignored.
	if(state || group == null) {
	    this.state = state;
	    repaint();
	    if(group != null)
		group.itemChanged(this);
	}
    }

    /**
     * Changes state and repaints without telling the group.
     */
    public void setStateSilently(final boolean state) {
	this.state = state;
	repaint();
    }

    public void mouseEntered(final MouseEvent mouseEvent) {}

    public void mouseMoved(final MouseEvent mouseEvent) {}

    public void mouseDragged(final MouseEvent mouseEvent) {}

    public void mouseExited(final MouseEvent mouseEvent) {}

    public void mouseClicked(final MouseEvent mouseEvent) {}

    public void mousePressed(final MouseEvent mouseEvent) {

	if(!isEnabled()) {
	    Toolkit.getDefaultToolkit().beep();
	    return;
	}
	// A toggle that is already on is not marked pressed, since it draws sunken anyway.
	if(toggleable && state)
	    pressed = false;
	else pressed = true;
	repaint();
    }

    public void mouseReleased(final MouseEvent mouseEvent) {

	if(!isEnabled())
	    return;
	pressed = false;
	// A grouped button that is already on stays on when clicked again; otherwise state flips, even
	// on a plain push button, where drawing ignores it.
	if(state && group != null);
	else state = !state;
	repaint();
	if(group != null)
	    group.itemChanged(this);
	// The event goes out after the group has been told, with an empty command string.
	if(actionListener != null) {
	    final ActionEvent actionEvent = new ActionEvent(this,
							    ActionEvent.
							    ACTION_PERFORMED,
							    "");
	    actionListener.actionPerformed(actionEvent);
	}
    }

    public Dimension getMinimumSize() {
	return size;
    }

    public void paint(final Graphics graphics) {

	// The off-screen buffer is rebuilt when missing or when the component size changes, releasing
	// the old graphics and image first.
	if(doubleBuffered) {
	    final Dimension size = getSize();
	    if(bufferImage == null || bufferGraphics == null ||
	       bufferSize == null || size.width != bufferSize.width ||
	       size.height != bufferSize.height) {
		if(bufferGraphics != null)
		    bufferGraphics.dispose();
		if(bufferImage != null)
		    bufferImage.flush();
		bufferImage = createImage(size.width, size.height);
		bufferGraphics = bufferImage.getGraphics();
		bufferSize = size;
	    }
	    drawButton(bufferGraphics);
	    graphics.drawImage(bufferImage,0,0,this);
	}
	else drawButton(graphics);
	super.paint(graphics);
    }

    public void drawButton(final Graphics graphics) {
	// Shade colours come from the background on first use; setBackground clears them so they are
	// worked out again.
	if(highlightColor == null || shadowColor == null) {
	    highlightColor = getBackground().brighter();
	    shadowColor = getBackground().darker();
	}
	// Sunken look: highlight fill and the image moved one pixel down and right, to 2,2.
	if(pressed || (toggleable && state)) {
	    graphics.setColor(highlightColor);
	    graphics.fillRect(1, 1, size.width-2, size.height-2);
	    if(image != null) graphics.drawImage(image, 2, 2, this);
	    graphics.setColor(getBackground());
	    graphics.draw3DRect(1, 1, size.width-3, size.height-3, false);
	}
	else {
	    graphics.setColor(getBackground());
	    graphics.fillRect(1, 1, size.width-2, size.height-2);
	    if(image != null)
		graphics.drawImage(image, 1, 1, this);
	    graphics.setColor(getBackground());
	    graphics.draw3DRect(1, 1, size.width-3, size.height-3, true);
	}
	// A disabled button gets shadow-coloured lines on every third row across its face.
	if(!isEnabled()) {
	    graphics.setColor(shadowColor);
	    for(int y = 2; y <= size.height-2; y += 3)
		graphics.drawLine(1, y, size.width-2, y);
	}
	graphics.setColor(borderColor);
	graphics.drawRoundRect(0, 0, size.width-1, size.height-1, 2, 2);
    }

    public void setEnabled(final boolean enabled) {
	super.setEnabled(enabled);
	repaint();
    }

    public Dimension getPreferredSize() {
	return getMinimumSize();
    }

    /**
     * Goes straight to paint, which fills the whole face itself.
     */
    public void update(final Graphics graphics) {
	paint(graphics);
    }

    public void setBackground(final Color color) {
	super.setBackground(color);
	highlightColor = null;
	shadowColor = null;
    }

    public void setBorderColor(final Color color) {
	if(color != null)
	    borderColor = color;
    }

    /**
     * Frees the image; the button keeps its size and then draws with no image.
     */
    public void dispose() {

	if(image != null) {
	    image.flush();
	    image = null;
	}
    }
}
