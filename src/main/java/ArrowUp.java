import java.awt.Graphics;

/**
* Draws an up arrow at a price.  The tip of the arrow is drawn at
* the price, and the arrow shape is drawn slightly below that.
**/
public class ArrowUp extends UserDrawTool
	{
	// Instance variable, static variable, and constant declarations
	private static final int HEIGHT = 9;
	
	// Required constructors
	
	public ArrowUp()
		{
		super(1,0);
		}
		
	// Overridable public methods
	
	public boolean hitTest(int x,int y,Axis xAxis,Axis yAxis)
		{
		// Recomputes the pixel point from the data values. draw uses whatever point was last set.
		points[0].x = (int)xAxis.toPixel(xValues[0]);
		points[0].y = (int)yAxis.toPixel(yValues[0]);
		
		// The hit box is 7 pixels wide (x-3 to x+3). It runs from one pixel above the tip to
		// HEIGHT below it.
		if ( x>(points[0].x-4) && x<(points[0].x+4) && y>=(points[0].y-1) && y<=(points[0].y+HEIGHT) )
			return true;
		else
			return false;
		}
		
	// Overridable protected methods
	
	protected void draw(Graphics g,Axis xAxis,Axis yAxis)
		{
		g.setColor(color);
		drawArrow(g,points[0].x,points[0].y);
		}
		
	// Public static methods
	
	/**
	* Draws an up arrow with the tip of the arrow at the specified
	* position, in the current color of the graphics context.
	**/
	public static void drawArrow(Graphics g,int endX,int endY)
		{
		// Draws the tip pixel, then rows that widen by 2 each step down, to 9 pixels at 4 below
		// the tip.
		g.drawLine(endX,endY,endX,endY);
		
		g.drawLine(endX-1,endY+1,endX+1,endY+1);
		g.drawLine(endX-2,endY+2,endX+2,endY+2);
		g.drawLine(endX-3,endY+3,endX+3,endY+3);
		g.drawLine(endX-4,endY+4,endX+4,endY+4);
		
		// The shaft is 3 wide and 5 tall, covering endY+5 to endY+9, just below the widest head
		// row.
		g.fillRect(endX-1,endY+5,3,5);
		}
	}
