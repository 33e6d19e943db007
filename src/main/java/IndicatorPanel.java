/*
 * Shows each indicator as one row of a one-column grid: a label, then one IntegerField for each
 * parameter. Two hashtables, both keyed by the row panel, map each row to its current indicator
 * and to the properties it was built from. add builds a row and records both entries. recalculate
 * reads the field texts back into new properties and asks the registry for a fresh indicator. Both
 * entries are replaced only when the registry returns one.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The indicators shown in their own chart panels, a row each: the name and a field for each
 * parameter. Removing a row removes its indicator.
 */
class IndicatorPanel extends Panel {

  /** Each row's indicator, and the properties it was built from. */
  private final Hashtable indicators = new Hashtable(), properties = new Hashtable();

  IndicatorPanel() {
    // Zero rows with one column lets the grid take any number of rows, so each new row stacks
    // under the last.
    super(new GridLayout(0, 1));
  }

  /**
   * Adds a row for the indicator built from the properties and returns it; the listener
   * recalculates when a field is edited.
   */
  Component add(Indicator indicator, IndicatorProperties props, RecalcTriggerListener listener) {
    Panel row = new Panel(new FlowLayout(FlowLayout.LEFT, 3, 0));
    row.add(new Label(indicator.toString()));
    int[] params = props.getParameters();
    // Null parameters give a row with only the label, and recalculate then reads no fields for it.
    for (int i = 0; params != null && i < params.length; i++) {
      // Field i sits at index i+1 in the row because the label is component 0; recalculate depends
      // on that order.
      IntegerField field = new IntegerField(3, true);
      field.setText(String.valueOf(params[i]));
      field.addKeyListener(listener);
      field.addFocusListener(listener);
      row.add(field);
    }
    // The row panel is the key, so later lookups work by walking getComponents.
    indicators.put(row, indicator);
    properties.put(row, props);
    return add(row);
  }

  /** The indicators of the rows, top down. */
  Vector getIndicators() {
    Vector result = new Vector();
    // The order comes from the container, not the hashtables, so the vector follows the rows as
    // displayed.
    Component[] rows = getComponents();
    for (int i = 0; i < rows.length; i++)
      result.addElement(indicators.get(rows[i]));
    return result;
  }

  /**
   * Builds each indicator again with the parameters in its fields; a field that holds no number
   * in 2..999 keeps the parameter it had.
   */
  void recalculate(IndicatorRegistry registry, AppModel model) {
    Component[] rows = getComponents();
    for (int i = 0; i < rows.length; i++) {
      IndicatorProperties props = (IndicatorProperties)properties.get(rows[i]);
      // Editing a copy leaves the old properties' array as it was if no new indicator can be
      // built.
      int[] params = props.getParameters() != null ? props.getParameters().clone() : null;
      Component[] fields = ((Container)rows[i]).getComponents();
      for (int j = 0; params != null && j < params.length; j++) {
        try {
          // fields[j + 1] skips the label. Text such as "1" or "1000" is ignored and "20" is
          // taken; empty text throws and keeps the old value.
          int value = Integer.parseInt(((IntegerField)fields[j + 1]).getText().trim());
          if (value >= 2 && value <= 999)
            params[j] = value;
        } catch (NumberFormatException e) {
        }
      }
      props = new IndicatorProperties(props.getName(), props.getIndicatorClass(), props.getPlotCount(), params,
        props.getLevels(), props.getPlotTypes(), props.getPlotNames(), props.getColors(), props.getWidths());
      // On null the row keeps its old entries, though its fields still show the edited text.
      Indicator indicator = registry.instantiate(props, model);
      if (indicator != null) {
        indicators.put(rows[i], indicator);
        properties.put(rows[i], props);
      }
    }
  }
}
