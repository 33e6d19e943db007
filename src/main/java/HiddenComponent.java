import java.awt.Component;

/**
 * A component that is never shown; ImageToggleButton's MediaTracker needs one to load images.
 */
class HiddenComponent extends Component {
}
