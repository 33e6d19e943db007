import java.awt.Graphics;

/**
 * Renders an axis.<p>
 */
public class TickAxisRenderer extends AxisRenderer {

  /**
   * Create a new horizontal x-axis..
   */
  public TickAxisRenderer() {
    alignment = 1; // orienting on the bottom

    // Each coordinate is recomputed from bounds unless a setter supplied it; draw clears these
    // flags, so a set value holds for one draw only.
    startValid = false;
    endValid = false;
    baseValid = false;

    label.setVisible(true);
  }

  public void setStartX(int _startx) {
    startX = _startx;
    startValid = true;
  }

  public void setEndX(int _endx) {
    endX = _endx;
    endValid = true;
  }

  public void setBaseY(int _basey) {
    baseY = _basey;
    baseValid = true;
  }

  /** Draw an x- (horizontal) axis. */
  @Override
  public boolean draw(Graphics gc) {


    boolean ret = false;
    baseY = ensureBaseY(gc);
    startX = ensureStartX(gc);
    endX = ensureEndX(gc);

    // begin drawing the axis
    // make sure we have a valid dimension to draw
    if ((startX + lowerPaddingMode < endX - upperPaddingMode)) {
      if (axisScale instanceof BarScale) {
        ticks.setRange(minValue, maxValue);
        axisScale.setValueRange(minValue, maxValue);

        // Percent padding applies only when the matching mode is 0; a 400 pixel axis with
        // lowerPadding 5 starts 20 pixels later.
        int i = lowerPaddingMode == 0 ? lowerPadding : 0;
        int u = upperPaddingMode == 0 ? upperPadding : 0;

        // Apply optional constant padding using percent amounts
        axisScale.setPixelRange(startX + lowerPaddingMode + Math.abs(endX - startX) * i / 100.0, endX - upperPaddingMode - Math.abs(endX - startX) * u / 100.0);
      } else {
        double rminValue = computeMinWithPadding();
        double rmaxValue = computeMaxWithPadding();

        ticks.setRange(rminValue, rmaxValue);
        axisScale.setValueRange(rminValue, rmaxValue);
        axisScale.setPixelRange(startX + lowerPaddingMode, endX - upperPaddingMode);
      }

      // draw the baseline; a single dimension for the axis
      drawBaseline(gc);

      // now draw tick marks and labels for each datum
      drawLabels(gc);
      ret = true;
    }
    // Flags are cleared even when nothing was drawn.
    resetValidity();
    return ret;
  }

  public void resetValidity() {
    startValid = false;
    endValid = false;
    baseValid = false;
  }

  // Returns the base y coordinate of the x-axis
  public int getBaseY() {
    return baseY;
  }

  // Returns the starting x coordinate of the x-axis
  public int getStartX() {
    return startX;
  }

  // Returns the ending x coordinate of the x-axis
  public int getEndX() {
    return endX;
  }

  public int computeBaseY(Graphics gc) {
    // A sample string is measured because the real labels are not known yet.
    label.setText("Test[Xy]");
    if (this.ticks instanceof TimeTickGenerator && Math.abs(maxValue - minValue) <= 2) {
      label.setText(formatLabel(123.456));
    }

    switch (alignment) {
      case 0: { // orienting on the top
        baseY = bounds.y;

        // Ticks and labels are kept inside bounds by moving the baseline inward by their size.
        if (showTicks)
          baseY += tickLength;

        if (showLabels)
          baseY += label.measureHeight(gc);
      }
        break;
      case 1: { // orienting on the bottom
        baseY = bounds.y + bounds.height;

        if (showTicks)
          baseY -= tickLength;

        if (showLabels)
          baseY -= label.measureHeight(gc);
      }
        break;
      default:
        break;
    }
    this.baseValid = true;
    return baseY;
  }

  public int ensureBaseY(Graphics gc) {
    if (baseValid) {
      return baseY;
    } else
      return computeBaseY(gc);
  }

  private int computeStartX(Graphics gc) {
    // Start and end are inset one pixel from the bounds.
    int start = bounds.x + 1;
    this.startValid = true;
    return start;
  }

  private int ensureStartX(Graphics gc) {
    if (startValid) {
      return startX;
    } else
      return computeStartX(gc);
  }

  private int computeEndX(Graphics gc) {
    int start = bounds.x + bounds.width - 1;
    this.endValid = true;
    return start;
  }

  private int ensureEndX(Graphics gc) {
    if (endValid) {
      return endX;
    } else
      return computeEndX(gc);
  }

  private void drawBaseline(Graphics gc) {
    gc.setColor(color);
    gc.drawLine(startX, baseY, endX, baseY);
  }

  // Mean relative deviation of the pixel gaps between consecutive values; 0 means evenly spaced.
  private double uniformityScore(double[] min) {
    // Gaps 10, 10 and 40 average 20 and deviate 10, 10 and 20, which gives 40/3, about 1.33.
    if (min.length < 3)
      return 0.0;

    double avg = 0;
    for (int i = 0; i < min.length - 1; i++)
      avg += Math.abs(axisScale.toPixel(min[i + 1]) - axisScale.toPixel(min[i]));

    avg /= (min.length - 1);

    if (avg == 0)
      return 0;

    double score = 0;
    double avg1 = 0;
    for (int i = 0; i < min.length - 1; i++)
      score += Math.abs(avg - Math.abs(axisScale.toPixel(min[i + 1]) - axisScale.toPixel(min[i]))) / avg;

    score /= (min.length - 1);

    return score;
  }

  /**
   * Repeats the placement rules of drawLabels without drawing, to count how many labels would be
   * shown.
   */
  private int countFittingLabels(Graphics gc, double[] range) {
    int count = 0;
    boolean firstSeen = true;
    int startTextX = 0;
    int lastTextWidth = 0;

    for (int k = 0; k < range.length; k++) {
      double tx = range[k];
      label.setText(formatLabel(tx));
      int textX = (int) axisScale.toPixel(tx);
      int textWidth = label.measureWidth(gc);

      if (textX < startX || textX > endX)
        continue;

      if (firstSeen) {
        if ((textX - textWidth / 2 >= bounds.x) &&
                (textX + textWidth / 2) <= bounds.x + bounds.width) {
          count++;
          lastTextWidth = textWidth;
          startTextX = textX;
        }

        // The first value inside the axis uses up the first slot even when its label does not fit.
        firstSeen = false;
      } else if ((((startTextX < textX) && (startTextX + lastTextWidth / 2.0 + minGap) <= (textX - textWidth / 2.0)) ||
              ((startTextX > textX) && (startTextX - lastTextWidth / 2.0 - minGap >= (textX + textWidth / 2.0))))
              && (textX - textWidth / 2 >= bounds.x) &&
              (textX + textWidth / 2) <= bounds.x + bounds.width) {
        count++;
        lastTextWidth = textWidth;
        startTextX = textX;
      }
    }

    return count;
  }

  /**
   * Draw tick marks and labels for the x-axis.
   *
   * @param gc graphics context
   */
  private void drawLabels(Graphics gc) {
    // determine text width by max string length;
    // we'll figure out how many will fit, the
    // rest will be ignored

    int textWidth = 0;
    label.setText(formatLabel(minValue));
    // Width is estimated from the min and max labels only.
    textWidth = label.measureWidth(gc);

    label.setText(formatLabel(maxValue));
    textWidth = Math.max(textWidth, label.measureWidth(gc));

    // Compute the actual width available on the axis
    // by subtracting a possible user defined padding.
    int aw = Math.max(endX - upperPaddingMode - (startX + lowerPaddingMode), 0);
    // Check if negative or positive constant padding was defined
    int i = lowerPaddingMode == 0 ? lowerPadding : 0;
    int u = upperPaddingMode == 0 ? upperPadding : 0;

    // Compute max count of ticks based upon text width and a minimum gap
    // between ticks plus optional user defined padding.
    int tickCount =
            Math.max(Math.min((int) Math.floor((aw - (endX - startX) * (u + i) / 100.0) / (textWidth + minGap / 2.0)), maxTickCount), 1);

    if (ticks instanceof TimeTickGenerator) {
      double[] f = null;

      if (axisScale instanceof BarScale) {
        f = ((BarScale) axisScale).getTickValues();
      }

      // Time formats get their step indices before the ticks are read, from the log tick values
      // when the scale is logarithmic.
      int[] s = ((TimeTickGenerator) ticks).toStepIndices(f);
      scaleFormat.setStepIndices(s);
    }

    // Set the max limit on tick count.
    ticks.setMaxCount(tickCount);

    // BEGIN - Draw the tick labels
    label.setHorizontalAlignment(1);

    switch (alignment) {
      case 0: // orienting on the top
        label.setVerticalAlignment(4);
        break;
      case 1: // orienting on the bottom
        label.setVerticalAlignment(3);
        break;
      default:
        break;
    }
    {
      int _lastTextX = 0;
      int _lastTextWidth = 0;
      int textX;

      if (bounds == null)
        return;

      double[] candidates = new double[ticks.getCount()];
      for (i = 0; i < ticks.getCount(); i++) {
        candidates[i] = ticks.getValue(i);
      }

      double px = uniformityScore(candidates);
      int in = countFittingLabels(gc, candidates);

      // Uneven ticks (score above 0.55), fewer than 2 fitting labels, or at most half of them
      // fitting switch a log scale to sampled log tick values; for time ticks this applies only
      // below a range of 2, where fewer than 3 fitting labels also switch.
      if ((axisScale instanceof BarScale) && ((((px > 0.55) || in < 2 || in * 2 <= candidates.length) &&
              (!(ticks instanceof TimeTickGenerator) || Math.abs(maxValue - minValue) < 2)) ||
              ((ticks instanceof TimeTickGenerator) && Math.abs(maxValue - minValue) < 2 && (in < 3)))) {
        double[] f = ((BarScale) axisScale).getTickValues();
        if (f != null && f.length > 0) {
          double[] candidates1 = new double[Math.min(tickCount, f.length)];
          // With 20 log values and 6 slots, sampling starts at 3 with step 3 and takes indices 3
          // to 18; one slot takes the middle value.
          int k = f.length / candidates1.length;
          int step = Math.max(Math.round((float) f.length / candidates1.length), 1);
          if (candidates1.length == 1) {
            k = f.length / 2;
            step = f.length;
          }

          int j = 0;
          for (j = 0; j < candidates1.length && k < f.length; j++, k += step) {
            candidates1[j] = f[k];
          }

          // The loop stops at the end of f, so fewer than the reserved slots may be filled.
          candidates = new double[j];
          System.arraycopy(candidates1, 0, candidates, 0, j);
        }
      }


      boolean firstSeen = true;

      for (int k = 0; k < candidates.length; k++) {
        double tx = candidates[k];

        label.setText(formatLabel(tx));
        textX = (int) axisScale.toPixel(tx);
        textWidth = label.measureWidth(gc);

        // Values outside the axis span are skipped and do not affect spacing.
        if (textX < startX || textX > endX)
          continue;

        if (firstSeen) {

          // No grid line is drawn on the axis ends.
          if (!(showGrid) || gridColor == null || textX == getStartX() || textX == getEndX()) {
          } else {
            gc.setColor(gridColor);
            gc.drawLine(textX, gridStartX, textX, gridEndX);
          }
          // A first label that overflows bounds is dropped, and later labels are spaced against x
          // 0.
          if (((textX - textWidth / 2) < bounds.x) ||
                  (textX + textWidth / 2) > bounds.x + bounds.width) {
            firstSeen = false;
            continue;
          }
          drawLabel(gc, textX);
          drawTick(gc, textX);

          firstSeen = false;
          // Keep track of last text out so we don't
          // draw the next label too close
          _lastTextX = textX;
          _lastTextWidth = textWidth;
        } else if ((((_lastTextX < textX) && (_lastTextX + _lastTextWidth / 2.0 + minGap) <= (textX - textWidth / 2.0)) ||
                ((_lastTextX > textX) && (_lastTextX - _lastTextWidth / 2.0 - minGap >= (textX + textWidth / 2.0))))) {
          if ((textX - textWidth / 2 < bounds.x) ||
                  (textX + textWidth / 2) > bounds.x + bounds.width)
            continue;

          if (!(showGrid) || gridColor == null || textX == getStartX() || textX == getEndX()) {
          } else {
            gc.setColor(gridColor);
            gc.drawLine(textX, gridStartX, textX, gridEndX);
          }
          drawTick(gc, textX);
          drawLabel(gc, textX);
          // Keep track of last text out so we don't
          // draw the next label too close
          _lastTextX = textX;
          _lastTextWidth = textWidth;
        }
      }

    }

    // END: Draw the tick labels
  }

  /** Draw tick for the x-axis.
   */
  private void drawTick(Graphics gc, int tx) {
    if (!showTicks)
      return;

    gc.setColor(color);

    switch (alignment) {
      case 0: // orienting on the top
        // Ticks point away from the baseline toward the labels: up for top, down for bottom.
        gc.drawLine(tx, baseY, tx, baseY - tickLength);
        break;
      case 1: // orienting on the bottom
        gc.drawLine(tx, baseY, tx, baseY + tickLength);
        break;
      default:
        break;
    }
  }

  /** Draw label for the x-axis.
   */
  private void drawLabel(Graphics gc, int tx) {
    if (!showLabels)
      return;

    switch (alignment) {
      case 0: // orienting on the top
        label.drawAt(gc, tx, baseY - tickLength);
        break;
      case 1: // orienting on the bottom
        label.drawAt(gc, tx, baseY + tickLength);
        break;
      default:
        break;
    }
  }

  private int baseY; // y coordinate for baseline
  private int startX; // starting x coordinate
  private int endX; // ending x coordinate
  private boolean startValid;
  private boolean endValid;
  private boolean baseValid;
  private int minGap = 1; // minimum gap between tick marks so they don't
  // overlap
}
