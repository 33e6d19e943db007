/*
 * Bordered panel laid out as a fixed grid of label and choice pairs, filled top-down by addRow up
 * to the row count given at construction; rows beyond it are ignored. Texts come from the
 * Localizer bundle by key, and each choice lists a base timeframe entry then one numbered entry
 * per timeframe.
 */
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;

class ParameterPanel extends BorderedPanel {

  Label[] labels;
  Choice[] choices;
  int count;
  private final Localizer resources;

  public ParameterPanel(Localizer resources, int maxRows) {
    super(1, new Insets(8, 8, 8, 8));

    this.resources = resources;

    labels = new Label[maxRows];
    choices = new Choice[maxRows];
    setLayout(new GridLayout(maxRows, 2, 2, 5));

    count = 0;
  }

  /**
   * Needs row 0 to have been added with a non-negative index; getSecondChoiceIndex likewise needs
   * row 1.
   */
  public int getFirstChoiceIndex() { return choices[0].getSelectedIndex(); }

  public int getSecondChoiceIndex() { return choices[1].getSelectedIndex(); }

  public void addRow(String labelKey, int timeframeIndex, int choiceCount) {
    if (count < labels.length) {
      labels[count] = new Label(
          Localizer.getBundle(resources).getString(labelKey)
      );
      add(labels[count]);
      choices[count] = createChoice(timeframeIndex, choiceCount);
      // A row without a choice (negative index) keeps its cell empty, so the next row still lines up.
      add(choices[count] != null ? (Component)choices[count] : new Label(""));
      count++;
    }
  }

  /**
   * A negative index returns null, which addRow turns into an empty cell.
   */
  private Choice createChoice(int timeframeIndex, int timeframeCount) {
    if (timeframeIndex < 0)
      return null;

    Choice choice = new Choice();
    choice.add(Localizer.getBundle(resources).getString("cbTimeframe0"));
    for (int i = 1; i <= timeframeCount; i++) {
      choice.add(
        Localizer.getBundle(resources).getString(String.valueOf(i))
      );
    }
    // An index past the list falls back to item 0; index 5 with 3 timeframes (4 items) selects
    // item 0.
    if (timeframeIndex < choice.getItemCount())
      choice.select(timeframeIndex);
    else
      choice.select(0);

    return choice;
  }

}
