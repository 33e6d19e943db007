/*
 * Records when the user last pressed a mouse button, gained focus or pressed a key other than
 * Enter on any watched component, so callers can ask whether the user acted within a timeout
 * window. watch attaches this one monitor as mouse, focus and key listener. The handlers stamp the
 * current time through synchronized accessors. isRecentlyActive compares the elapsed time with the
 * timeout, and reset backdates the stamp instead of clearing it.
 */
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

class ActivityMonitor implements MouseListener, FocusListener, KeyListener {

    private final Vector listeners;
    private long lastActivityTime;
    /**
     * Read by isRecentlyActive and reset without taking the lock, hence volatile; starts at 5000
     * ms.
     */
    private volatile int timeoutMs;
    private final ChartPanel owner;

    ActivityMonitor(ChartPanel mainPanel) {
        owner = mainPanel;
        listeners = new Vector();
        // A stamp of zero reads as inactive until the first event, since the elapsed time then far
        // exceeds the timeout.
        lastActivityTime = 0L;
        timeoutMs = 5000;
    }

    private synchronized void setLastActivityTime(long time) {
        lastActivityTime = time;
    }

    private synchronized long getLastActivityTime() {
        return lastActivityTime;
    }

    private void setTimeoutSeconds(int seconds) {
        timeoutMs = seconds * 1000;
    }

    public boolean isRecentlyActive() {
        // Because of Math.abs, a stamp ahead of the clock also counts as recent, as long as the
        // gap is under the timeout.
        return Math.abs(System.currentTimeMillis() - getLastActivityTime()) < timeoutMs;
    }

    // leaves only the last 500 ms of the activity window
    public void reset() {
        // With timeout 5000 the stamp lands 4500 ms in the past, so the monitor stays active for
        // 500 ms more; a timeout of 500 or less leaves the stamp unchanged.
        if (timeoutMs > 500) {
            setLastActivityTime(System.currentTimeMillis() - timeoutMs + 500);
        }
    }

    public void watch(Component component) {
        // Null is ignored and a component already in the vector is skipped, so its listeners are
        // never added twice.
        if (component == null || listeners.contains(component)) {
            return;
        }
        listeners.addElement(component);
        component.addMouseListener(this);
        component.addFocusListener(this);
        component.addKeyListener(this);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        setLastActivityTime(System.currentTimeMillis());
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void focusGained(FocusEvent e) {
        setLastActivityTime(System.currentTimeMillis());
    }

    public void focusLost(FocusEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        // Enter presses do not count as activity.
        if (e.getKeyCode() != KeyEvent.VK_ENTER) {
            setLastActivityTime(System.currentTimeMillis());
        }
    }

    public void keyReleased(KeyEvent e) {

    }
}
