import java.awt.Graphics;

/**
 * Implements a vertical axis, drawn on the left or the right side of the
 * plot.
 */
public class VerticalAxis extends AxisRenderer {
  /** tickTopY stores the topmost y position where ticks will be drawn. */
  private int tickX, tickTopY, tickBottomY;
  /**
   * The flags record that tickX, tickTopY or tickBottomY were set or computed, so resolveX(),
   * resolveTopY() and resolveBottomY() reuse the stored value instead of deriving it from bounds.
   * draw() clears them each time, so an override lasts one draw only.
   */
  private boolean topCached, bottomCached, xCached;
  /**
   * These hide AxisRenderer's LEFT and RIGHT with the same values. alignment is later compared with
   * ALIGN_LEFT and ALIGN_RIGHT, which are also 0 and 1.
   */
  public static final int LEFT = 0,
                          RIGHT = 1;

  /**
   * The constructor creates the axis object, and if called with the parameter
   * VerticalAxis.LEFT, the axis will be drawn on the left side of the plot.
   * Otherwise, it will be set to RIGHT.
   */
  public VerticalAxis(int alignment) {
    super();
    // Any value other than LEFT becomes RIGHT, so the alignment switches always hit a case.
    if (alignment == LEFT) {
      this.alignment = LEFT;
    }
    else {
      this.alignment = RIGHT;
    }
    topCached = false;
    bottomCached = false;
    xCached = false;
  }

  /**
   * Update the range of the linear or logarithmic scale.
   */
  public void setRange(double min, double max) {
    //Adjust if need be
    if (Math.abs(max - min) < 1E-6) {
      if ((min == 0)||(min == -0)) {
        min = 0;
        max = 1;
      }
      else {
        if (min > .1) {
          min -= .1;
        }
        else {
          min -= .01;
        }
        max += .1;
      }
    }
    // A log scale needs both ends positive, so they are clamped after the width adjustment.
    // Example: setRange(-5, 0) yields [1E-6, 2E-6].
    if (axisScale instanceof LogScale) {
      //Keep both ends positive for the log scale
      if (min <= 1E-6) {
        min = 1E-6;
      }
      if (max <= 1E-6) {
        max = 2E-6;
      }
    }
    minValue = Math.min(min, max);
    maxValue = Math.max(min, max);
    if (autoScale && formatType == FORMAT_PLAIN) {
      updateFormats();
    }
  }

  /**
   * Used by the next draw() only; draw() resets the cache afterwards.
   */
  public void setTopY(int y) {
    tickTopY = y;
    topCached = true;
  }

  public void setBottomY(int y) {
    tickBottomY = y;
    bottomCached = true;
  }

  public void setX(int x) {
    tickX = x;
    xCached = true;
  }

  /**
   * This method draws the Axis onto the Graphics object provided.
   * @param g The Graphics object to draw this Axis onto.
   */
  public boolean draw(Graphics g) {
    boolean drawn = false;
    //Compute our x position
    tickX = resolveX(g);
    //Determine tickTopY and tickBottomY
    tickTopY = resolveTopY(g);
    tickBottomY = resolveBottomY(g);
    // The padding mode values act as pixel insets here. Top 10 and bottom 200 with both modes at 5
    // give a drawing span from 15 to 195.
    int ts = tickTopY + upperPaddingMode;
    int tb = tickBottomY - lowerPaddingMode;
    // With no vertical room nothing is drawn and false is returned. The caches are still cleared
    // below.
    if (ts < tb) {
      double newMin = computeMinWithPadding();
      // The tick generator and the scale get the same padded range. The pixel range is passed
      // bottom first, so larger values map to smaller y, higher on screen.
      double newMax = computeMaxWithPadding();
      //Compute ticks based on axis range
      ticks.setRange(newMin, newMax);
      //Now set up our drawing range
      axisScale.setValueRange(newMin, newMax);
      //Force visible range to our drawing area
      axisScale.setPixelRange(tb, ts);
      //Draw the axis line
      drawAxisLine(g);
      //Draw tick marks and tick labels
      drawTickLabels(g);
      drawn = true;
    }
    resetCache();
    return drawn;
  }

  public void resetCache() {
    topCached = false;
    bottomCached = false;
    xCached = false;
  }

  public int getX() {
    return tickX;
  }

  public int getTopY() {
    return tickTopY;
  }

  public int getBottomY() {
    return tickBottomY;
  }

  /**
   * Only the min and max labels are measured; labels in between are assumed to be no wider. Left
   * example: bounds.x=0, ticks of 3, widest label 40 gives 0+3+40+4 = 47.
   */
  public int computeX(Graphics g) {
    //Determine x position of the axis
    int x = 0,
        minLen,
        maxLen;
    label.setText(formatLabel(minValue));
    minLen = label.measureWidth(g);
    label.setText(formatLabel(maxValue));
    maxLen = label.measureWidth(g);
    minLen = Math.max(minLen, maxLen);
    switch (alignment) {
      case ALIGN_LEFT:
        tickX = bounds.x;
        if (showTicks) {
          tickX += tickLength;
        }
        if (showLabels) {
          tickX += minLen;
        }
        tickX += 4;
        break;
      case ALIGN_RIGHT:
        tickX = bounds.x + bounds.width;
        if (showTicks) {
          tickX -= tickLength;
        }
        if (showLabels) {
          tickX -= minLen;
        }
        tickX -= 4;
        break;
    }
    xCached = true;
    return tickX;
  }

  public int resolveX(Graphics g) {
    if (xCached) {
      return tickX;
    }
    return computeX(g);
  }

  private int computeTopY(Graphics g) {
    int y = bounds.y;
    topCached = true;
    return y;
  }

  private int resolveTopY(Graphics g) {
    if (topCached) {
      return tickTopY;
    }
    return computeTopY(g);
  }

  private int computeBottomY(Graphics g) {
    // The last pixel row inside bounds. A bounds height of 98, after setBounds' reduction from
    // 100, at y=0 gives 97.
    int y = bounds.y + bounds.height - 1;
    bottomCached = true;
    return y;
  }

  private int resolveBottomY(Graphics g) {
    if (bottomCached) {
      return tickBottomY;
    }
    return computeBottomY(g);
  }

  /**
   * drawAxisLine() draws the axis line that goes from top to bottom of the
   * bounds.
   */
  private void drawAxisLine(Graphics g) {
    g.setColor(color);
    g.drawLine(tickX, tickTopY, tickX, tickBottomY);
  }

  /**
   * drawTickLabels() draws the tick marks and tick labels along the axis, based
   * on the current range of values along the axis.
   */
  private void drawTickLabels(Graphics g) {
    int labelHeight = 0,
        labelAdj = 0;
    //Determine height of label
    label.setText(formatLabel(minValue));
    labelHeight = label.measureHeight(g);
    // Unbordered labels are packed 1 pixel tighter, and unfilled ones 2 more, so a plain label
    // gets -3.
    if (!label.isBordered()) {
      labelAdj--;
      if (!label.isFilled()) {
        labelAdj -= 2;
      }
    }
    // The adjustment is skipped if it would make the height zero or negative. Example: 12 with -3
    // gives 9.
    labelHeight += (labelHeight + labelAdj > 0) ? labelAdj : 0;
    //Determine max number of labels to display
    int height = tickBottomY - lowerPaddingMode - (tickTopY + upperPaddingMode) + 1;
    int tickCt = Math.max(height, 0);
    tickCt = Math.round((float)tickCt/labelHeight);
    tickCt = Math.max(tickCt, 1);
    tickCt = Math.min(tickCt, maxTickCount);
    //Set maximum tick count
    ticks.setMaxCount(tickCt);
    /* Move on and draw labels */
    boolean firstLabel = true;
    int position,
        lastPos = 0,
        lastLabelHeight = 0;
    double value;
    label.setVerticalAlignment(1);
    switch (alignment) {
      case ALIGN_LEFT:
        label.setHorizontalAlignment(2);
        break;
      case ALIGN_RIGHT:
        label.setHorizontalAlignment(0);
        break;
    }
    for (int ii=0; ii<ticks.getCount(); ii++) {
      value = ticks.getValue(ii);
      label.setText(formatLabel(value));
      // The cast truncates the pixel position toward zero.
      position = (int)axisScale.toPixel(value);
      labelHeight = label.measureHeight(g);
      //Draw the tick and label if this one intersects the graph region
      if ((((position + labelHeight/2) + labelAdj) <= tickBottomY)&&
          (((position - labelHeight/2) - labelAdj) > tickTopY)) {
        // A label is kept only if its whole height lies inside the axis, strictly below the top
        // edge. Ticks may arrive in either pixel order. Each later one must clear the last drawn
        // label's half-height plus labelAdj, and a tick at the same position is skipped.
        if (firstLabel) {
          //First label, just draw it
          drawTick(g, position);
          drawTickLabel(g, position);
          lastPos = position;
          lastLabelHeight = labelHeight;
          firstLabel = false;
          if (showGrid) {
            // Grid lines are not drawn over the axis' own top and bottom rows, or when gridColor
            // is null.
            if ((gridColor != null)&&(position != getTopY())
                &&(position != getBottomY())) {
              g.setColor(gridColor);
              g.drawLine(gridStartX, position, gridEndX, position);
            }
          }
        }
        else {
          //Check to see if the labels would overlap
          if ((lastPos < position)&&(lastPos + lastLabelHeight/2.0 + labelAdj < position - labelHeight/2.0)) {
            drawTick(g, position);
            drawTickLabel(g, position);
            lastPos = position;
            lastLabelHeight = labelHeight;
            if (showGrid) {
              if ((gridColor != null)&&(position != getTopY())
                  &&(position != getBottomY())) {
                g.setColor(gridColor);
                g.drawLine(gridStartX, position, gridEndX, position);
              }
            }
          }
          else if ((lastPos > position)&&((lastPos - lastLabelHeight/2.0 - labelAdj) > position + labelHeight/2.0)) {
            drawTick(g, position);
            drawTickLabel(g, position);
            lastPos = position;
            lastLabelHeight = labelHeight;
            if (showGrid) {
              if ((gridColor != null)&&(position != getTopY())
                  &&(position != getBottomY())) {
                g.setColor(gridColor);
                g.drawLine(gridStartX, position, gridEndX, position);
              }
            }
          }
        }
      }
    }
  }

  /**
   * drawTick() draws an individual tick mark from the axis line.
   */
  private void drawTick(Graphics g, int position) {
    if (!showTicks) {
      return;
    }
    g.setColor(color);
    switch (alignment) {
      case ALIGN_LEFT:
        g.drawLine(tickX - tickLength, position, tickX, position);
        break;
      case ALIGN_RIGHT:
        g.drawLine(tickX, position, tickX + tickLength, position);
        break;
    }
  }

  /**
   * drawTickLabel() draws an individual tick label at a given position along
   * the axis line.
   */
  private void drawTickLabel(Graphics g, int position) {
    if (!showLabels) {
      return;
    }
    switch (alignment) {
      case ALIGN_LEFT:
        // Left labels end at the outer tip of the tick; right labels start 1 pixel past it.
        label.drawAt(g, tickX - tickLength, position);
        break;
      case ALIGN_RIGHT:
        label.drawAt(g, tickX + tickLength + 1, position);
        break;
    }
  }
}
