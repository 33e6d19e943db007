/**
 * Formats names for presentation with the program's strings.
 */
class MessageFormatter {

  /**
   * The text the strings hold for the label, or the label itself.
   */
  static String format(Localizer strings, String label) {
    return strings.getString(label);
  }
}
