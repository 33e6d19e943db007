/*
 * Holds the settings every chart axis shares and turns values into label text, leaving the drawing
 * to draw() in subclasses. The format type chooses both the formatter behind formatValue() and the
 * TickGenerator. The scale type chooses the Axis that maps values to pixels, and changing either
 * type replaces that object. setRange() orders and widens the data range, and for plain formatting
 * with autoScale on it recomputes label digits through updateFormats(). Tick count and fixed
 * fraction digits therefore reach the labels at the next such setRange(). computeMinWithPadding()
 * and computeMaxWithPadding() stretch that range by the padding percentages, in log space for a
 * log scale.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * An abstract class that implements an axis.
 */
public abstract class AxisRenderer {
  /**
   * fixedFractionDigits stores the number of fraction digits to use in labels
   * displayed on the axis. The default value of -1 will cause the axis class to
   * automatically determine the best value; a larger value than the computed
   * one will override that default behavior.
   */
  protected int fixedFractionDigits = -1;
  /**
   * alignment stores the alignment of the axis to the chart. See the ALIGN_
   * manifest constants below.
   */
  protected int alignment;
  /**
   * ALIGN_LEFT and ALIGN_RIGHT are manifest constants that define possible
   * values of alignment.
   */
  public static final int ALIGN_LEFT = 0,
                          ALIGN_RIGHT = 1;
  /**
   * The LEFT and RIGHT manifest constants determine the position of the axis on
   * the chart.
   */
  public static final int LEFT = 0,
                          RIGHT = 1;
  /**
   * axisScale stores the scale used for this axis, which determines how to
   * translate the data value on the axis into pixel coordinates.
   */
  protected Axis axisScale;
  /**
   * ticks stores the TickGenerator that will generate the tick locations on the
   * axis.
   */
  protected TickGenerator ticks;
  /**
   * label is the TextLabel used to measure and draw the tick labels.
   */
  public TextLabel label;
  /**
   * minValue and maxValue store the range of the data on this axis.
   */
  protected double minValue = 0.0,
                   maxValue = 1.0;
  /**
   * visible indicates whether the axis is visible in the chart. autoScale
   * indicates whether the label formats are recalculated when the range
   * changes.
   */
  protected boolean visible, autoScale = true;
  /**
   * tickLength stores the length of the tick marks to draw along the axis.
   */
  protected int tickLength;
  /**
   * color is the Color the axis line and ticks will be drawn in.
   */
  protected Color color;
  /**
   * bounds is a Rectangle that marks the rectangular space that the axis will
   * currently occupy.
   */
  protected Rectangle bounds;
  /**
   * maxTickCount is the maximum number of ticks allowed along the axis. The
   * actual number may be smaller, depending on the data range and the minimum
   * spacing between ticks.
   */
  protected int maxTickCount;
  /**
   * showLabels indicates whether the tick labels should be shown on the axis,
   * showTicks whether the tick marks should be drawn.
   */
  protected boolean showLabels, showTicks;
  /**
   * formatType indicates the format that should be used to format labels along
   * the axis.
   */
  protected int formatType;
  /**
   * scaleType stores the type of scale currently being used to scale a value on
   * this axis.
   */
  protected int scaleType;
  /**
   * SCALE_LINEAR and SCALE_LOG are manifest constants used with setScaleType()
   * to specify which type of scale should be used to transform values on this
   * axis. SCALE_LINEAR is the default, and indicates a standard linear
   * transformation is used; SCALE_LOG indicates a logarithmic transformation
   * be used so log scaling is used to plot values on this axis.
   */
  public static final int SCALE_LINEAR = 0,
                          SCALE_LOG = 1,
                          SCALE_REVERSE = 2;
  /**
   * FORMAT_PLAIN and FORMAT_PATTERN are manifest constants that indicate which
   * format should be used for labels along this axis.
   */
  public static final int FORMAT_PLAIN = 0,
                          FORMAT_PATTERN = 1,
                          FORMAT_SCALED = 2;
  /**
   * upperPadding is an integer value that tells what percentage of the axis
   * range to leave blank at the top end of the axis (scale).
   */
  protected int upperPadding, upperPaddingMode;
  /**
   * lowerPadding is an integer value that tells what percentage of the axis
   * range to leave blank at the bottom end of the axis (scale).
   */
  protected int lowerPadding, lowerPaddingMode;
  /**
   * The labelFormat variable stores the formatter that is used if FORMAT_PLAIN
   * is selected.
   */
  protected DecimalFormat labelFormat;
  /**
   * The wideLabelFormat variable stores the formatter, allowing two more
   * fraction digits, that is used by formatValueNarrow() if FORMAT_PLAIN is
   * selected.
   */
  protected DecimalFormat wideLabelFormat;
  /**
   * patternFormat stores the formatter that is used if FORMAT_PATTERN is
   * selected.
   */
  protected PatternFormatter patternFormat;
  /**
   * The formatter that is used if FORMAT_SCALED is selected.
   */
  protected ScaleFormatter scaleFormat;
  /**
   * gridColor is the Color that the gridlines should be drawn in, along this
   * axis. If it is set to null, then gridlines will not be drawn.
   */
  public Color gridColor = Color.lightGray;
  /**
   * The values to use as the starting and ending x values for all grid lines.
   */
  public int gridStartX, gridEndX;
  /**
   * Indicates whether gridlines should be drawn or not.
   */
  public boolean showGrid = true;
  /** Flag indicates whether values should be displayed as percentages or not. */
  private boolean percentage = false;

  /**
   * The constructor creates the basic object, creating default values used by
   * all axes.
   */
  public AxisRenderer() {
    // Both formatters start from the same pattern. They only differ after updateFormats() runs,
    // when the wide one is allowed two more fraction digits.
    labelFormat = new DecimalFormat("#,##0.00");
    // A separate object, not an alias of labelFormat, so updateFormats() can give it its own digit
    // limits.
    wideLabelFormat = new DecimalFormat("#,##0.00");
    patternFormat = new PatternFormatter();
    scaleFormat = new ScaleFormatter();
    // FORMAT_PLAIN and SCALE_LINEAR match the LinearTicks and LinearScale created next. The
    // setters' equality checks depend on this: setFormatType(FORMAT_PLAIN) on a new renderer keeps
    // these objects.
    formatType = FORMAT_PLAIN;
    scaleType = SCALE_LINEAR;
    ticks = new LinearTicks();
    axisScale = new LinearScale();
    label = new TextLabel();
    color = Color.black;
    tickLength = 3;
    visible = true;
    // The 9-point SansSerif font is set on the public label, which callers may replace or restyle
    // directly.
    label.setFont(new Font("SansSerif", Font.PLAIN, 9));
    // Empty until setBounds() is called, so bounds is never null.
    bounds = new Rectangle(0, 0, 0, 0);
    // Nine is also the divisor updateFormats() uses when it picks fraction digits.
    maxTickCount = 9;
    showLabels = true;
    showTicks = true;
    // Each end of the range is padded by 2 percent of the span by default. Mode 0 means the
    // padding is applied.
    lowerPadding = 2;
    upperPadding = 2;
    lowerPaddingMode = 0;
    upperPaddingMode = 0;
  }

  /**
   * Sets that values along this axis should be considered percentages, which
   * changes the text that will be displayed along the axis.
   */
  public void setPercentage(boolean percentage) {
    // Read only by formatLabel(); formatValue() and formatValueNarrow() ignore it.
    this.percentage = percentage;
  }

  /**
   * Returns whether the axis contains percentage values or not.
   */
  public boolean isPercentage(boolean percentage) {
    return this.percentage;
  }

  /**
   * Returns the current alignment of the axis, to the left or the right of the
   * plot area (generally).
   */
  public int getAlignment() {
    return alignment;
  }

  /**
   * Sets the upper padding that should be applied along this axis. A blank area
   * of the size percentage specified by x will be left along the top of this
   * axis.
   */
  public void setUpperPadding(int x) {
    // Read only by computeMaxWithPadding(), and only while upperPaddingMode is 0. There is no
    // range check: -2 lowers the top by 2 percent, and 100 adds the whole span.
    upperPadding = x;
  }

  /**
   * Sets the lower padding that should be applied along this axis. A blank area
   * of the size percentage specified by x will be left along the bottom of this
   * axis.
   */
  public void setLowerPadding(int x) {
    // Read only by computeMinWithPadding() while lowerPaddingMode is 0; 100 extends the bottom by
    // the whole span.
    lowerPadding = x;
  }

  /**
   * getFormatType() retrieves the number format that will be applied to
   * labels along this axis.
   */
  public int getFormatType() {
    return formatType;
  }

  /**
   * setFormatType() sets the number format that will be applied to labels
   * along this axis.
   */
  public void setFormatType(int formatType) {
    // Asking for the current type keeps the existing tick generator. A value that is none of the
    // three FORMAT_ constants leaves both formatType and ticks unchanged.
    if (this.formatType == formatType) {
      return;
    }
    // Each format type brings its own tick generator, and a fresh instance replaces the previous
    // one.
    if (formatType == FORMAT_PLAIN) {
      this.formatType = formatType;
      // Plain labels pair with LinearTicks, the pattern format with LogTicks and the scaled format
      // with TimeTickGenerator. The choice follows the format type alone; setScaleType() never
      // touches ticks.
      this.ticks = new LinearTicks();
    }
    else if (formatType == FORMAT_PATTERN) {
      this.formatType = formatType;
      this.ticks = new LogTicks();
    }
    else if (formatType == FORMAT_SCALED) {
      this.formatType = formatType;
      this.ticks = new TimeTickGenerator();
    }
  }

  /**
   * setScaleType() sets the type of scale that should be used to calculate
   * ticks and to perform data transformation along this axis.
   */
  public void setScaleType(int scaleType) {
    // Asking for the current type keeps the existing scale object. An unknown value leaves both
    // scaleType and axisScale unchanged. A new scale starts without ranges; draw() sets its value
    // and pixel ranges on every call.
    if (this.scaleType == scaleType) {
      return;
    }
    if (scaleType == SCALE_LINEAR) {
      this.scaleType = scaleType;
      this.axisScale = new LinearScale();
    }
    else if (scaleType == SCALE_LOG) {
      this.scaleType = scaleType;
      // A log scale also switches both padding methods to log space, while the tick generator
      // chosen by setFormatType() is kept.
      this.axisScale = new LogScale();
    }
    else if (scaleType == SCALE_REVERSE) {
      this.scaleType = scaleType;
      // SCALE_REVERSE uses a BarScale; for padding it counts as linear, since only SCALE_LOG is
      // tested there.
      this.axisScale = new BarScale();
    }
  }

  /**
   * Retrieves the type of scale currently being used on this axis.
   */
  public int getScaleType() {
    return scaleType;
  }

  /**
   * setMaxTickCount() sets the maximum number of ticks that are allowed along
   * this axis.
   */
  public void setMaxTickCount(int maxTickCount) {
    // Zero and negative counts are ignored, so maxTickCount stays at least 1 and updateFormats()
    // never divides by zero.
    if (maxTickCount > 0) {
      this.maxTickCount = maxTickCount;
    }
  }

  /**
   * This method sets the bounds for the Axis.
   * @param r The rectangle that bounds the Axis.
   */
  public void setBounds(Rectangle r) {
    // bounds is never null; a null argument gives an empty rectangle.
    if (r == null) {
      this.bounds = new Rectangle(0, 0, 0, 0);
    }
    else {
      // The rectangle is copied, so later changes to r do not move the axis. Its height is reduced
      // by 2 pixels, e.g. a height of 100 is stored as 98.
      this.bounds = new Rectangle(r.x, r.y, r.width, r.height - 2);
    }
  }

  /**
   * Sets the number format pattern of both the pattern and the scaled
   * formatter.
   * @param pattern The number format pattern.
   */
  public void setPattern(String pattern) {
    // Both formatters are set whatever the current format type. labelFormat and wideLabelFormat
    // are left untouched.
    patternFormat.setPattern(pattern);
    scaleFormat.setPattern(pattern);
  }

  /**
   * Applies the pattern to the formatter of the current format type.
   * @param pattern The number format pattern.
   */
  public void setFormatPattern(String pattern) {
    // Only the formatter of the active type changes. For FORMAT_PLAIN the wide formatter keeps its
    // old pattern. When autoScale is on, the next setRange() overrides the digit counts again.
    if (formatType == FORMAT_PLAIN) {
      // applyPattern replaces the whole pattern. A later updateFormats() resets the digits and
      // grouping but keeps the other parts, such as a prefix or suffix.
      labelFormat.applyPattern(pattern);
    }
    else if (formatType == FORMAT_PATTERN) {
      // The pattern and scaled formatters change only here or through setPattern(); setRange()
      // never touches them.
      patternFormat.setPattern(pattern);
    }
    else if (formatType == FORMAT_SCALED) {
      scaleFormat.setPattern(pattern);
    }
  }

  /**
   * Creates a String containing a number formatted using the formatType format
   * scheme, with the wide label format for FORMAT_PLAIN.
   * @param value The number to format.
   * @return The formatted number as a String.
   */
  public String formatValueNarrow(double value) {
    // "ERROR" is returned only when formatType matches none of the three constants.
    String label = "ERROR";
    if (formatType == FORMAT_PATTERN) {
      // Pattern labels come out the same either way; only plain formatting has a wide variant.
      label = patternFormat.format(value);
    }
    else if (formatType == FORMAT_PLAIN) {
      // With fd 2 from updateFormats(), 1.23456 shows as 1.2346 here but as 1.23 in formatValue().
      label = wideLabelFormat.format(value);
    }
    else if (formatType == FORMAT_SCALED) {
      // scaleFormat is shared state. setValue() and toString() must stay paired, with nothing in
      // between.
      scaleFormat.setValue(value);
      label = scaleFormat.toString();
    }
    return label;
  }

  /**
   * Creates a String containing a number formatted using the formatType format
   * scheme.
   * @param value The number to format.
   * @return The formatted number as a String.
   */
  public String formatValue(double value) {
    // Same dispatch as formatValueNarrow(), but plain values use labelFormat, which shows exactly
    // fd fraction digits once updateFormats() has run.
    String label = "ERROR";
    if (formatType == FORMAT_PATTERN) {
      label = patternFormat.format(value);
    }
    else if (formatType == FORMAT_PLAIN) {
      label = labelFormat.format(value);
    }
    else if (formatType == FORMAT_SCALED) {
      scaleFormat.setValue(value);
      label = scaleFormat.toString();
    }
    return label;
  }

  /**
   * Method formats a label for display in the axis, and knows how to properly
   * handle percentages.
   */
  public String formatLabel(double value) {
    // The value is not scaled by 100; only the sign is appended. With the default pattern, 12.5
    // becomes "12.50%".
    if (percentage) {
      //Percentage format
      return formatValue(value)+"%";
    }
    else {
      return formatValue(value);
    }
  }

  /**
   * Retrieves the Axis scale that is used on this axis to scale data values.
   */
  public Axis getAxisScale() {
    // The live scale object. setScaleType() replaces it, so a reference a caller kept stops
    // matching the renderer after a scale change.
    return axisScale;
  }

  /**
   * Retrieves the minimum value in the data along this axis.
   */
  public double getMinValue() {
    // The ordered and widened range from setRange(), without padding; it is 0 to 1 until
    // setRange() is first called.
    return minValue;
  }

  /**
   * Retrieves the maximum value in the data along this axis.
   */
  public double getMaxValue() {
    // Never below getMinValue(), because setRange() orders the bounds.
    return maxValue;
  }

  /**
   * This method is used to assign the range of values for the Axis scale.
   * @param min The smallest value to draw for this Axis.
   * @param max The largest value to draw for this Axis.
   */
  public void setRange(double min, double max) {
    //Adjust if need be
    if (Math.abs(max - min) < 1E-6) {
      // A span under 1E-6 is widened so tick spacing and label digits stay finite. A zero point
      // becomes [0, 1]. This test matches both 0.0 and -0.0. Otherwise min=max=5 gives [4.9, 5.1],
      // and min=max=0.05 gives [0.04, 0.15].
      if ((min == 0)||(min == -0)) {
        min = 0;
        max = 1;
      }
      else {
        // The test min > .1 decides the step, so a small or negative point is lowered by only .01.
        // For example, -5 becomes [-5.01, -4.9].
        if (min > .1) {
          min -= .1;
        }
        else {
          min -= .01;
        }
        // max is always raised by .1, so the widened span is at least .11 and lies well above the
        // 1E-6 threshold.
        max += .1;
      }
    }
    // The bounds are ordered here, so minValue <= maxValue whatever order the caller passes them
    // in.
    minValue = Math.min(min, max);
    maxValue = Math.max(min, max);
    // Label digits are recomputed only for plain formatting with autoScale on. Pattern and scaled
    // formatters keep their own settings.
    if (autoScale && formatType == FORMAT_PLAIN) {
      // Runs after both fields are stored, because updateFormats() reads minValue, maxValue and
      // maxTickCount.
      updateFormats();
    }
  }

  /**
   * This method can be called to set the Color that will be used to draw this
   * Axis.
   * @param c The Color to draw this Axis in.
   */
  public void setColor(Color c) {
    color = c;
  }

  /**
   * This method draws the Axis onto the Graphics object provided.
   * @param g The Graphics object to draw this Axis onto.
   */
  public abstract boolean draw(Graphics g);

  /**
   * setTickLength() sets the length in pixels that tick marks should be drawn
   * along the axis.
   * @param tickLength The length of the tick marks in pixels.
   */
  public void setTickLength(int tickLength) {
    this.tickLength = tickLength;
  }

  /**
   * isVisible() returns whether this axis is visible in the chart or not.
   * @return boolean True if the axis is visible; false otherwise.
   */
  public boolean isVisible() {
    return visible;
  }

  /**
   * setVisible() determines whether this axis should be drawn in the chart.
   * @param visible Whether the axis should be drawn.
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Method computes the minimum value for the range of the axis, accounting
   * for lower padding between the min value and the beginning of the axis
   * range.
   */
  protected double computeMinWithPadding() {
    // Any nonzero lowerPaddingMode drops the lower padding to zero.
    int lp = 0;
    // With mode 0 and the default 2 percent, a range of 10..20 starts at 9.8.
    if (lowerPaddingMode == 0) {
      lp = lowerPadding;
    }
    if (scaleType == SCALE_LOG) {
      // Padding is taken in log space, which needs minValue and maxValue above zero. Example:
      // range 1..100 with lp=2 gives 10^(0 - 2*2/100), about 0.912.
      return Math.pow(10, LogScale.log10(minValue) - Math.abs(LogScale.log10(maxValue) - LogScale.log10(minValue))*lp/100);
    }
    else {
      // Example: range 0..100 with lp=2 gives -2.
      return minValue - Math.abs(maxValue - minValue)*lp/100;
    }
  }

  /**
   * Method computes the maximum value for the range of the axis, accounting
   * for top padding of the axis.
   */
  protected double computeMaxWithPadding() {
    // Mirrors computeMinWithPadding() for the top end: any nonzero upperPaddingMode leaves
    // maxValue unpadded.
    int up = 0;
    if (upperPaddingMode == 0) {
      up = upperPadding;
    }
    if (scaleType == SCALE_LOG) {
      // In log space, as the lower padding: range 1..100 with up=2 gives 10^(2 + 2*2/100).
      return Math.pow(10, LogScale.log10(maxValue) + Math.abs(LogScale.log10(maxValue) - LogScale.log10(minValue))*up/100);
    }
    // Example: range 0..100 with up=2 gives 102.
    return maxValue + Math.abs(maxValue - minValue)*up/100;
  }

  /**
   * updateFormats() updates the number formats according to how much spacing
   * is between values in the data.
   */
  protected void updateFormats() {
    // Fraction digits follow the spacing of maxTickCount ticks. A range of 0..0.9 with 9 ticks
    // gives dif=0.1, log10=-1, so fd=1. A dif of 0.003 gives ceil(2.52)=3. Any dif of 1 or more
    // gives 0.
    double dif = (maxValue - minValue)/maxTickCount;
    int fd;
    if (dif >= 1) {
      fd = 0;
    }
    else {
      // The ceiling of |log10| counts the digits one tick step needs. A dif of 0.25 gives
      // ceil(0.60) = 1, so labels round to tenths even though the step is a quarter.
      fd = (int)Math.ceil(Math.abs(LogScale.log10(dif)));
    }
    // id is the decimal digit count of the largest magnitude. 1000 gives 3, and 999 also gives
    // ceil(2.9996)=3.
    int id = (int)Math.ceil(LogScale.log10(Math.max(Math.abs(minValue), Math.abs(maxValue))));
    // fixedFractionDigits can only raise the computed count. The default -1, zero and smaller
    // values leave it as computed.
    if ((fixedFractionDigits > 0)&&(fixedFractionDigits > fd)) {
      fd = fixedFractionDigits;
    }
    labelFormat.setMaximumFractionDigits(fd);
    // Equal minimum and maximum make every plain label show exactly fd fraction digits, so with fd
    // 2 the value 2 prints as 2.00 and tick labels line up.
    labelFormat.setMinimumFractionDigits(fd);
    // One spare integer digit beyond id, so 1000 with id=3 allows up to 4 digits.
    labelFormat.setMaximumIntegerDigits(id+1);
    // Setting the minimum after the maximum lifts a maximum below 1 back to 1, as DecimalFormat
    // does. A range of 0..0.05 gives id -1 and a maximum of 0, which becomes 1, so a leading 0
    // still shows.
    labelFormat.setMinimumIntegerDigits(1);
    // Grouping in threes is restored on every update, overriding any grouping a pattern set
    // through setFormatPattern(); 12345.6 prints as 12,345.6.
    labelFormat.setGroupingSize(3);
    labelFormat.setGroupingUsed(true);
    // The wide format keeps the same minimum but may show two extra fraction digits when the value
    // has them.
    wideLabelFormat.setMaximumFractionDigits(fd+2);
    wideLabelFormat.setMinimumFractionDigits(fd);
    // The integer limits match labelFormat's, so both formats cut a value to id+1 integer digits.
    // With id 2, a value of 1234 would print as 234.
    wideLabelFormat.setMaximumIntegerDigits(id+1);
    wideLabelFormat.setMinimumIntegerDigits(1);
    wideLabelFormat.setGroupingSize(3);
    wideLabelFormat.setGroupingUsed(true);
  }

  /**
   * setAutoScale() determines whether the axis should recalculate its label
   * formats any time its range is set with FORMAT_PLAIN in use.
   */
  public void setAutoScale(boolean b) {
    // When false, plain labels keep their current digit settings through range changes, including
    // those from setFormatPattern().
    autoScale = b;
  }

  /**
   * setFixedFractionDigits() sets the number of fraction digits that should be
   * used in labels if FORMAT_PLAIN is specified.
   */
  public void setFixedFractionDigits(int fixedFractionDigits) {
    // Read by updateFormats(), so it reaches the labels at the next setRange() with autoScale on.
    // It counts only when above the computed count; 0 or below leaves the computed digits.
    this.fixedFractionDigits = fixedFractionDigits;
  }

  /**
   * getFixedFractionDigits() retrieves the current number of fraction digits
   * that are used in labels if FORMAT_PLAIN is set.
   */
  public int getFixedFractionDigits() {
    return fixedFractionDigits;
  }

  /**
   * setShowLabels() sets whether labels should be shown along this axis.
   */
  public void setShowLabels(boolean showLabels) {
    this.showLabels = showLabels;
  }

  /**
   * setShowTicks() sets whether the ticks themselves should be drawn along
   * this axis.
   */
  public void setShowTicks(boolean b) {
    showTicks = b;
  }

  /**
   * Method sets the upper padding mode -- this value determines whether the
   * manual upper padding settings should be ignored. Providing a value of 0
   * will cause normal padding to apply, and any other value indicates that the
   * padding should be ignored.
   */
  public void setUpperPaddingMode(int mode) {
    // Any nonzero mode turns the upper padding off, not only 1. upperPadding itself is kept and
    // applies again once the mode returns to 0.
    upperPaddingMode = mode;
  }

  /**
   * Method sets the lower padding mode -- this value determines whether the
   * manual lower padding settings should be ignored. Providing a value of 0
   * will cause normal padding to apply, and any other value indicates that the
   * padding should be ignored.
   */
  public void setLowerPaddingMode(int mode) {
    // As with the upper mode, lowerPadding is kept while a nonzero mode suppresses it.
    lowerPaddingMode = mode;
  }

  /**
   * Returns the upper padding mode.
   */
  public int getUpperPaddingMode() {
    return upperPaddingMode;
  }

  /**
   * Returns the lower padding mode.
   */
  public int getLowerPaddingMode() {
    return lowerPaddingMode;
  }
}
