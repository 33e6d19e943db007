/*
 * Wraps a ResourceBundle so lookups never throw MissingResourceException: a missing key comes back
 * as the key itself. getBundle gives static access to the wrapped bundle.
 */
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's strings, looked up by key. A key that the bundle does not hold gives the key
 * itself, so getString("") clears a status line.
 */
public class Localizer {

	private final ResourceBundle bundle;


	public Localizer(ResourceBundle bundle) {

		this.bundle = bundle;
	}


	public String getString(String key) {

		try {
			return bundle.getString(key);
		} catch(MissingResourceException e) {
			// An unknown key such as "msgX" returns "msgX".
			return key;
		}
	}


	/**
	 * The bundle behind the strings, for callers that read it directly.
	 */
	public static ResourceBundle getBundle(Localizer strings) {

		return strings.bundle;
	}
}
