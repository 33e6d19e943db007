import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Chart mouse motion listener that handles movement of the mouse over the chart.
 */
class ChartMouseMotionListener extends MouseMotionAdapter {
  /**
   * Root chart instance that this mouse motion reponder listens for events with.
   */
  private final Chart chart;

  /**
   * Creates the handler for mouse movements and associates it with the given
   * chart instance.
   *
   * @param chart the chart with which this mouse motion handler is associated.
   */
  ChartMouseMotionListener(Chart chart) {
    this.chart = chart;
  }

  /**
   * Handles drag events that occur on the chart.
   */
  public void mouseDragged(MouseEvent evt) {
    boolean cacheRefresh = false;
    // All chart state is read and changed under the chart's lock. repaint() is called only after
    // the lock is released.
    synchronized (chart) {
      /* Always clear the hover series first */
      Chart.clearHover(chart);
      //Determine if we need to refresh our layout or not
      chart.refreshLayout();
      //Make sure cursor type matches
      Chart.updateCursor(chart);
      // Hover is cleared and the layout refreshed even when the chart is locked.
      if(Chart.isLocked(chart)) {
      	return;
      }
      // Drag handling stops here when the x axis uses BarScale and the chart is blocked.
      if(chart.xAxis.getAxisScale() instanceof BarScale && Chart.isBlocked(chart)) {
    	return;  
      }
      int dataIndex = -1;
      chart.mouseX = evt.getX();
      chart.mouseY = evt.getY();
      //See if we're over a series or not
      int sIndex = Chart.findSeriesIndex(chart, evt.getX(), evt.getY());
      double sValue = 0;
      if (sIndex >= 0) {
        //Yes we are
        sValue = chart.getSeries(sIndex).toValue(evt.getY());
      }
      DataSeries series;
      // Only when series 0 has data: the last data series of group 0 maps the x pixel to an index.
      // Pointer positions at or left of, or above, pixel 0 are ignored.
      if (chart.getSeriesSize(0) > 0) {
        //Retrieve the x value based on the x position, and see if our index matches it
        if ((evt.getX() > 0)&&(evt.getY() > 0)) {
          series = chart.getDataSeries(0, (chart.getSeriesSize(0)-1));
          if (series != null) {
            dataIndex = series.findIndex(chart.getXAxis().toValue(evt.getX()));
          }
        }
      }
      //If we found a data index, update tooltip and tracking
      if (dataIndex >= 0) {
        if (Chart.isDraggable(chart)) {
          Chart.showTooltip(chart, dataIndex, sValue, sIndex);
        }
        //Finally set our marker index here
        if (chart.hasCrosshair()||chart.hasTooltip()) {
          Chart.updateTrack(chart, dataIndex, chart.mouseY);
          Chart.applyDataHover(chart, dataIndex, sValue, sIndex);
        }
        cacheRefresh = true;
      }
      // The drag handler sees every drag event, whether or not a data index was found, and always
      // triggers a repaint.
      if (Chart.getDragHandler(chart) != null) {
        //Figure out some basic data
        chart.dragX = evt.getX();
        chart.dragY = evt.getY();
        Chart.getDragHandler(chart).drag(evt.getX(), evt.getY(), chart.getXAxis(), chart.getSeries(Chart.getDragIndex(chart)));
        cacheRefresh = true;
      }
    }
    if (cacheRefresh) {
      chart.repaint();
    }
  }

  /**
   * Handles mouse movements that occur over the chart.
   */
  public void mouseMoved(MouseEvent evt) {
  	// The first check avoids taking the lock. The check is repeated after refreshLayout() and
  	// updateCursor().
  	if(Chart.isLocked(chart)) {
  	  return;
  	}
    boolean cacheRefresh = false;
    synchronized (chart) {
      //Determine if we need to refresh our layout or not
      chart.refreshLayout();
      //Make sure cursor type matches
      Chart.updateCursor(chart);
      if(Chart.isLocked(chart)) {
      	return;
      }
      if(chart.xAxis.getAxisScale() instanceof BarScale && Chart.isBlocked(chart)) {
    	return;  
      }
      int dataIndex = -1;
      chart.mouseX = evt.getX();
      chart.mouseY = evt.getY();
      //See if we're over a series or not
      int sIndex = Chart.findSeriesIndex(chart, chart.mouseX, chart.mouseY);
      double sValue = 0;
      if (sIndex >= 0) {
        //Yes we are
        sValue = chart.getSeries(sIndex).toValue(chart.mouseY);
      }
      /* Clear the hover series to make sure nothing is hovered initially */
      Chart.clearHover(chart);
      // Unlike mouseDragged(), hover is cleared here only after the series lookup.
      DataSeries series;
      if (chart.getSeriesSize(0) > 0) {
        //Retrieve the x value based on the x position, and see if our index matches it
        if ((chart.mouseX > 0)&&(chart.mouseY > 0)) {
          series = chart.getDataSeries(0, (chart.getSeriesSize(0)-1));
          if (series != null) {
            dataIndex = series.findIndex(chart.getXAxis().toValue(chart.mouseX));
          }
        }
      }
      //If we found a data index, update tooltip and tracking
      if (dataIndex >= 0) {
        if (Chart.isDraggable(chart)) {
          Chart.showTooltip(chart, dataIndex, sValue, sIndex);
        }
        //Finally set our marker index here
        if (chart.hasCrosshair()||chart.hasTooltip()) {
          Chart.updateTrack(chart, dataIndex, chart.mouseY);
          Chart.applyDataHover(chart, dataIndex, sValue, sIndex);
        }
        cacheRefresh = true;
      }
    }
    // Without a data index nothing is repainted.
    if (cacheRefresh) {
      chart.repaint();
    }
  }
}
