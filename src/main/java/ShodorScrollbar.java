/*
 * Draws and runs a scrollbar on an AWT Canvas: two arrow triangles, a track, and a sliding bubble
 * whose position reflects value within minimum..maximum. Resizing or setting values calls
 * initialize_components, which rebuilds an offscreen image and has the orientation's calc method
 * lay out the arrows, track and bubble. paint draws those parts into the image and copies it to
 * the screen. The old-style mouseDown, mouseDrag and mouseUp handlers change value, move the
 * bubble and post SCROLL_* events carrying the new value. Holding an arrow starts a thread running
 * run(), which repeats the step while the press flag stays set.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Implements Runnable so that an arrow press can hand this object to a new Thread as the
 * auto-repeat loop.
 */
public class ShodorScrollbar extends Canvas implements Runnable
{

    /*****************
     *** Constants ***
     *****************/
    public static final int HORIZONTAL = 0;
    /**
     * These are the two orientation codes; the constructors that take an orientation throw
     * IllegalArgumentException for any other number.
     */
    public static final int VERTICAL = 1;


    /****************
     ** Properties **
     ****************/
    private int value = 0;
    /**
     * Extent represented by the bubble: the calc methods size it as the track length times visible
     * over maximum minus minimum, raised to MIN_BUBBLE_SIZE if smaller.
     */
    private int visible = 10;
    private int minimum = 0;
    private int maximum = 100;
    private int line_increment = 1;
    private int page_increment = 10;
    private int orientation = VERTICAL;
    /**
     * Preferred size reported by preferredSize; the constructors taking an orientation replace it
     * with 18 by 50 for VERTICAL.
     */
    private int scrollbar_width = 50;
    private int scrollbar_height = 20;
    /**
     * Reported by minimumSize and also checked by initialize_components, which builds nothing
     * while the canvas is narrower or shorter than this.
     */
    private int minimum_width = 18;
    private int minimum_height = 10;



    /**********************
     *** Private member ***
     **********************/
    private Polygon increment_arrow, decrement_arrow;
    /**
     * bubble_rect is the sliding thumb and container_rect the track between the arrows; the calc
     * methods rebuild both, and they are used for drawing and for hit tests in mouseDown.
     */
    private Rectangle bubble_rect, container_rect;
    /**
     * The arrow flags flip the bevel shading and keep run() repeating, and bubble_pressed lets
     * mouseDrag move the bubble; mouseUp and disable clear all three.
     */
    private boolean decrement_pressed, increment_pressed, bubble_pressed;
    /**
     * Pointer position from the previous drag step, so each mouseDrag moves the bubble by the
     * change since then rather than since the press.
     */
    private int bubble_press_x, bubble_press_y;
    /**
     * Offscreen image and its Graphics; initialize_components replaces both together, and they
     * stay null until the canvas first reaches its minimum size.
     */
    private Image osImage;
    private Graphics buf;
    /**
     * Most recently started repeat thread; run() compares itself with it, so an older thread stops
     * after a new arrow press.
     */
    private Thread runner;
    private boolean disabled;


    /* keeps track of the bubble's mininum and maximum locations in relation to the container rectangle */
    private int BUBBLE_MIN_X;
    /**
     * These are pixel positions of the bubble's left or top edge; only the pair for the current
     * orientation is set, by the matching calc method.
     */
    private int BUBBLE_MAX_X;
    private int BUBBLE_MIN_Y;
    private int BUBBLE_MAX_Y;


    /*********************
     ** Layout settings **
     *********************/

    /* This is the minimum size that the bubble can be */
    private int MIN_BUBBLE_SIZE = 8;

    /* This keeps track of the spacing between the container rectangle and the
       scrollbar bubble */
    private int BUBBLE_SPACING = 1;

    /**
     * Keeps every field default, so orientation is VERTICAL and the preferred and minimum sizes
     * stay at their initial values; only the colors are set.
     */
    ShodorScrollbar()
    {
	setBackground(new Color(170, 170, 170));
	setForeground(Color.lightGray);
    }


    ShodorScrollbar(int orientation)
    {
	/** Set default colors */
	setBackground(new Color(170, 170, 170));
	setForeground(Color.lightGray);


	// Only the two constants are accepted; anything else throws before the orientation or size
	// fields change.
	if ( (orientation != HORIZONTAL) && (orientation != VERTICAL) )
	    {
		throw new IllegalArgumentException("illegal scrollbar orientation");
	    }
	this.orientation = orientation;
	// A vertical bar gets a tall preferred size of 18 by 50 and a minimum of 10 by 18; a
	// horizontal one keeps the 50 by 20 and 18 by 10 defaults.
	if ( orientation == VERTICAL)
	    {
		scrollbar_width = 18;
		minimum_width = 10;
		scrollbar_height = 50;
		minimum_height = 18;
	    }

    }




    /**
     * Constructs a new <code>ShodorScrollbar</code> with the specified
     * orientation and initial attributes.
     * If <code>maximum</code> is less than <code>minimum</code> it is raised
     * to <code>minimum</code>, <code>value</code> is clamped to the range, and
     * a negative <code>visible</code> becomes 1.
     *
     * @param orientation The specified orientation, which should be one of
     *                    <code>ShodorScrollbar.HORIZONTAL</code> or
     *                    <code>ShodorScrollbar.VERTICAL</code>.
     * @param value       The value of the scrollbar
     * @param visible     The visible amount of the scrollbar
     * @param minimum     The minimum possible value of the scrollbar
     * @param maximum     The maximum possible value of the scrollbar
     */
    ShodorScrollbar(int orientation, int value, int visible, int minimum, int maximum)
    {

	/** Set default colors */
	setBackground(new Color(170, 170, 170));
	setForeground(Color.lightGray);

	if ( (orientation != HORIZONTAL) && (orientation != VERTICAL) )
	    {
		throw new IllegalArgumentException("illegal scrollbar orientation");
	    }
	// Maximum is corrected first, so value is then bounded by the corrected range; for example
	// minimum 10, maximum 5, value 3 gives maximum 10 and value 10.
	if (maximum < minimum)
	    {
		maximum = minimum;
	    }
	if (value < minimum)
	    {
		value = minimum;
	    }
	if ( value > maximum)
	    {
		value = maximum;
	    }
	// Only a negative visible is replaced; a visible of zero is kept and then yields a bubble of
	// MIN_BUBBLE_SIZE.
	if (visible < 0)
	    {
		visible = 1;
	    }
	this.orientation = orientation;
	this.value = value;
	this.visible = visible;
	this.minimum = minimum;
	this.maximum = maximum;
	if ( orientation == VERTICAL)
	    {
		scrollbar_width = 18;
		minimum_width = 10;
		scrollbar_height = 50;
		minimum_height = 18;
	    }
    }





    public int getLineIncrement(){return line_increment;}
    public int getMaximum(){return maximum;}
    public int getMinimum(){return minimum;}
    public int getOrientation(){return orientation;}
    public int getPageIncrement(){return page_increment;}
    public int getValue(){return value;}
    public int getVisible(){return visible;}
    public synchronized void setLineIncrement( int newIncrement){line_increment = newIncrement;}
    public synchronized void setPageIncrement( int newPageIncrement) {page_increment = newPageIncrement;}
    /**
     * Stores the value without the clamping the five-argument constructor applies, then rebuilds
     * the buffer and layout so the bubble moves.
     */
    public synchronized void setValue(int newValue){value = newValue; initialize_components();}

    /**
     * Replaces all four range fields with no checks and rebuilds the layout once for all of them.
     */
    public synchronized void setValues(int value, int visible, int minimum, int maximum)
    {
	this.value = value;
	this.visible = visible;
	this.minimum = minimum;
	this.maximum = maximum;
	initialize_components();
    }

    public synchronized void disable()
    {

	// Clearing the press flags also ends any auto-repeat loop in run(), which tests them each
	// cycle, and the repaint darkens every part before the superclass disables the component.
	disabled = true;
	if (decrement_pressed || increment_pressed || bubble_pressed)
	    {
		decrement_pressed = false;
		increment_pressed = false;
		bubble_pressed = false;

	    }
	paint(getGraphics());
	super.disable();
    }


    public synchronized void enable()
    {
	// Clears the darkening flag and repaints in normal colors before the superclass re-enables the
	// component.
	disabled = false;
	paint(getGraphics());
	super.enable();
    }



    public Dimension minimumSize()
    {
	return new Dimension(minimum_width, minimum_height);
    }
    public Dimension preferredSize()
    {
	Dimension d = new Dimension(scrollbar_width, scrollbar_height);
	return d;
    }
    public void setPreferredSize(Dimension d)
    {
	// Only stores the size; preferredSize reports it at the next layout, and nothing is repainted
	// here.
	scrollbar_width = d.width;
	scrollbar_height = d.height;
    }
    public void setPreferredSize(int width, int height)
    {
	scrollbar_width = width;
	scrollbar_height = height;
    }

    protected String paramString() {
	// Describes the state for toString, giving val, vis, min and max after a fixed prefix and
	// ending with horz or vert.
	if ( orientation == HORIZONTAL)
	    {
		return new String(
				  "java.awt.ShodorScrollbar[scrollbar0,0,0,0x0,invalid,val="+value+
				  ",vis="+visible+
				  ",min="+minimum+
				  ",max="+maximum+
				  ",horz]");
	    }
	else
	    {
		return new String(
				  "java.awt.ShodorScrollbar[scrollbar0,0,0,0x0,invalid,val="+value+
				  ",vis="+visible+
				  ",min="+minimum+
				  ",max="+maximum+
				  ",vert]");
	    }
    }





    /**
     * Lays out the vertical bar with the increment arrow at the top, the decrement arrow at the
     * bottom, the track between them, and maximum at the top of the bubble's travel. Example at 18
     * by 100 with range 0..100 and visible 10: arrows are 18 high, track space is 62, and the
     * bubble is round(6.2) = 6, raised to 8. BUBBLE_MIN_Y is 19 and BUBBLE_MAX_Y is 73, and value
     * 0 puts the bubble at 73.
     */
    private synchronized void calc_vert_component_locs()
    {

	/* arrow_height is the height of the arrow components */
	int arrow_height;

	/* If two square arrows plus the minimum bubble don't fit in size().height, shrink the
	   arrows so that the minimum allowable bubble size (see the member variable) still fits */
	if (  (size().width + BUBBLE_SPACING) * 2 + MIN_BUBBLE_SIZE > size().height)
	    {
		// Example: at 18 by 40, square arrows would need 46 pixels, so each arrow becomes (40 - 8
		// - 2) / 2 = 15 pixels high.
		arrow_height = (size().height - MIN_BUBBLE_SIZE - 2*BUBBLE_SPACING)/2;
	    }
	else
	    {
		arrow_height = size().width;
	    }

	/* bubble_avail_height determines the height of the bubble available for sliding*/
	int bubble_avail_height = size().height - 2 * (arrow_height + BUBBLE_SPACING);


	/*bubble_range is the range from the maximum to the minimum */
	int bubble_range = maximum - minimum;

	/* bubble_height is the height of the bubble */
	int bubble_height = (int) Math.round( (double)bubble_avail_height *visible / bubble_range);

	// The floor keeps a large range from shrinking the bubble below a grabbable size; BUBBLE_MAX_Y
	// below uses this raised height, so the bubble still stops at the bottom of the track space.
	if ( bubble_height < MIN_BUBBLE_SIZE) {bubble_height = MIN_BUBBLE_SIZE;}

	// smallest and largest possible bubble position
	BUBBLE_MIN_Y = arrow_height + BUBBLE_SPACING;
	// Travel runs from just below the top arrow down to where the bubble's bottom edge meets the
	// bottom of the track space.
	BUBBLE_MAX_Y = BUBBLE_MIN_Y + bubble_avail_height - bubble_height;

	/* adjust the bubble offset */
	int bubble_adj_y = (int) Math.round( (double)(maximum - value) / (maximum-minimum) *(BUBBLE_MAX_Y - BUBBLE_MIN_Y));

	// create the bubble rect
	bubble_rect = new Rectangle(
				    BUBBLE_SPACING,
				    BUBBLE_MIN_Y + bubble_adj_y,
				    size().width - (2 *BUBBLE_SPACING),
				    bubble_height);

	// create the container rect
	container_rect = new Rectangle(
				       0,
				       arrow_height,
				       size().width,
				       bubble_avail_height + 2 *BUBBLE_SPACING);

	// create the bottom arrow
	decrement_arrow = new Polygon();
	// Point 0 is the tip on the bottom edge and points 1 and 2 are the base corners; the bevel
	// drawing methods rely on this order.
	decrement_arrow.addPoint(size().width/2, size().height);
	decrement_arrow.addPoint(0, size().height - arrow_height);
	decrement_arrow.addPoint(size().width, size().height - arrow_height);

	// create the top arrow
	increment_arrow = new Polygon();
	// Tip at the top and base along y = arrow_height, with the same point order as the bottom
	// arrow.
	increment_arrow.addPoint(size().width/2, 0);
	increment_arrow.addPoint(0, arrow_height);
	increment_arrow.addPoint(size().width, arrow_height);
    }





    /**
     * calc_horiz_component_locs() function: finds all of the locations of the bubble,
     * increment arrow, decrement arrow, and all other embedded components.
     * calc_horiz_component_locs() is the same as calc_vert_component_locs() except it
     * finds the locations horizontally.
     */

    private synchronized void calc_horiz_component_locs()
    {
	int arrow_width;

	// Arrows are square, height by height, unless two of them plus spacing and MIN_BUBBLE_SIZE
	// exceed the width; then they split what is left, so width 40 and height 18 give (40 - 8 - 2)
	// / 2 = 15.
	if ( ((size().height + BUBBLE_SPACING)*2 + MIN_BUBBLE_SIZE) > size().width)
	    {
		arrow_width = (size().width - MIN_BUBBLE_SIZE - 2*BUBBLE_SPACING)/2;
	    }
	else
	    {
		arrow_width = size().height;
	    }

	int bubble_avail_width = size().width - 2 *( arrow_width + BUBBLE_SPACING);
	int bubble_range =  maximum - minimum;
	int bubble_width = (int) Math.round ( (double)bubble_avail_width * visible/bubble_range );
	if (bubble_width < MIN_BUBBLE_SIZE)
	    {
		bubble_width = MIN_BUBBLE_SIZE;
	    }
	BUBBLE_MIN_X = arrow_width + BUBBLE_SPACING;
	BUBBLE_MAX_X = BUBBLE_MIN_X + bubble_avail_width - bubble_width;
	// Value grows left to right here: range 0..100, value 25 and travel 54 give round(13.5) = 14
	// pixels right of BUBBLE_MIN_X.
	int bubble_adj_x = (int) Math.round( (double)(value - minimum) / (maximum -minimum )*(BUBBLE_MAX_X - BUBBLE_MIN_X));
	bubble_rect = new Rectangle(
				    BUBBLE_MIN_X + bubble_adj_x,
				    BUBBLE_SPACING,
				    bubble_width,
				    size().height - 2 *BUBBLE_SPACING);
	container_rect = new Rectangle(
				       arrow_width,
				       0,
				       bubble_avail_width + 2*BUBBLE_SPACING,
				       size().height);
	// Point 0 is the left tip, and points 1 and 2 are the top and bottom of the base at x =
	// arrow_width; the increment arrow below mirrors it at the right edge.
	decrement_arrow = new Polygon();
	decrement_arrow.addPoint(0, size().height/2);
	decrement_arrow.addPoint(arrow_width, 0);
	decrement_arrow.addPoint(arrow_width, size().height);
	increment_arrow = new Polygon();
	increment_arrow.addPoint(size().width, size().height/2);
	increment_arrow.addPoint(size().width - arrow_width, 0);
	increment_arrow.addPoint(size().width - arrow_width, size().height);
    }




    /** update() function: calls paint() directly without clearing the canvas */
    public void update( Graphics g)
    {
	// Skipping the default clear-then-paint avoids flicker, since the offscreen image already
	// covers the parts drawn.
	paint(g);
    }



    /**  paint() function: draws the scrollbar into the offscreen buffer and
      copies the buffer to the screen */

    public synchronized void paint( Graphics g)
    {
        // Nothing is drawn until initialize_components has built the buffer, and by then the calc
        // method has also created the rectangles and arrows.
        if(buf==null) return;
	buf.setColor(getBackground());
	// Each part uses its color, or one step darker when disabled; the track is filled first so the
	// old bubble position is erased before the new bubble is drawn.
	if (disabled)
	    { buf.setColor(buf.getColor().darker());}
	buf.fillRect(
		     container_rect.x,
		     container_rect.y,
		     container_rect.width,
		     container_rect.height);
	buf.setColor(getForeground());
	if (disabled)
	    { buf.setColor(buf.getColor().darker());}
	buf.fill3DRect(
		       bubble_rect.x,
		       bubble_rect.y,
		       bubble_rect.width,
		       bubble_rect.height, true);
	draw_increment_arrow();
	draw_decrement_arrow();
	// Only the finished image reaches the screen, so the parts never appear half drawn.
	g.drawImage(osImage, 0, 0, this);
    }

    /**
     * Fills the triangle, then lets the orientation-specific method draw its bevel edges over it.
     */
    private synchronized void draw_increment_arrow()
    {
	buf.setColor(getForeground());
	if (disabled)
	    { buf.setColor(buf.getColor().darker());}
	buf.fillPolygon(increment_arrow);
	if ( orientation == HORIZONTAL)
	    {
		draw_horizontal_increment_arrow();
	    }
	else if ( orientation == VERTICAL)
	    {
		draw_vertical_increment_arrow();
	    }
    }

    /**
     * Upper and left edges are light and lower and right edges dark, and the two swap while
     * pressed so the arrow looks pushed in; here 1 to 2 is the base and 2 to 0 the right side.
     */
    private synchronized void draw_vertical_increment_arrow()
    {
	if (increment_pressed)
	    { buf.setColor(new Color(220, 220, 220));}
	else
	    { buf.setColor(new Color(90, 90, 90));}
	if (disabled)
	    { buf.setColor(buf.getColor().darker());}
	buf.drawLine(
		     increment_arrow.xpoints[1],
		     increment_arrow.ypoints[1],
		     increment_arrow.xpoints[2],
		     increment_arrow.ypoints[2]);
	buf.drawLine(
		     increment_arrow.xpoints[2],
		     increment_arrow.ypoints[2],
		     increment_arrow.xpoints[0],
		     increment_arrow.ypoints[0]);

	if (increment_pressed)
	    { buf.setColor(new Color(90, 90, 90));}
	else
	    { buf.setColor(new Color(220, 220, 220));}
	if (disabled)
	    { buf.setColor(buf.getColor().darker());}
	buf.drawLine(
		     increment_arrow.xpoints[0],
		     increment_arrow.ypoints[0],
		     increment_arrow.xpoints[1],
		     increment_arrow.ypoints[1]);
    }

    /**
     * Point 0 is the right tip, 1 the top and 2 the bottom of the base, so when not pressed 0 to 1
     * and the base 1 to 2 take the light color and the bottom edge 2 to 0 the dark one.
     */
    private synchronized void draw_horizontal_increment_arrow()
    {
	if (increment_pressed)
	    { buf.setColor(new Color(90, 90, 90));}
	else
	    {buf.setColor(new Color(220, 220, 220));}
	if (disabled)
	    {buf.setColor(buf.getColor().darker());
	    }
	buf.drawLine(
		     increment_arrow.xpoints[0],
		     increment_arrow.ypoints[0],
		     increment_arrow.xpoints[1],
		     increment_arrow.ypoints[1]);
	buf.drawLine(
		     increment_arrow.xpoints[1],
		     increment_arrow.ypoints[1],
		     increment_arrow.xpoints[2],
		     increment_arrow.ypoints[2]);

	if (increment_pressed)
	    {
		buf.setColor(new Color(220, 220, 220));
	    }
	else
	    {
		buf.setColor(new Color(90, 90, 90));
	    }
	if (disabled)
	    {
		buf.setColor(buf.getColor().darker());
	    }
	buf.drawLine(
		     increment_arrow.xpoints[2],
		     increment_arrow.ypoints[2],
		     increment_arrow.xpoints[0],
		     increment_arrow.ypoints[0]);
    }

    private synchronized void draw_decrement_arrow()
    {
	buf.setColor(getForeground());
	if (disabled)
	    { buf.setColor(buf.getColor().darker());}
	buf.fillPolygon(decrement_arrow);
	if ( orientation == HORIZONTAL)
	    {
		draw_horizontal_decrement_arrow();
	    }
	else if ( orientation == VERTICAL)
	    {
		draw_vertical_decrement_arrow();
	    }
    }


    /**
     * When unpressed, the right edge 2 to 0 is dark and the left edge 0 to 1 and base 1 to 2 are
     * light, matching the top arrow's lighting.
     */
    private synchronized void draw_vertical_decrement_arrow()
    {
	if (decrement_pressed) { buf.setColor(new Color(220, 220, 220));}
	else { buf.setColor(new Color(90, 90, 90));}
	if (disabled)
	    { buf.setColor(buf.getColor().darker());}
	buf.drawLine(
		     decrement_arrow.xpoints[2],
		     decrement_arrow.ypoints[2],
		     decrement_arrow.xpoints[0],
		     decrement_arrow.ypoints[0]);
	if (decrement_pressed) { buf.setColor(new Color(90, 90, 90));}
	else { buf.setColor(new Color(220, 220, 220));}
	if (disabled)
	    { buf.setColor(buf.getColor().darker());}
	buf.drawLine(
		     decrement_arrow.xpoints[0],
		     decrement_arrow.ypoints[0],
		     decrement_arrow.xpoints[1],
		     decrement_arrow.ypoints[1]);

	buf.drawLine(
		     decrement_arrow.xpoints[1],
		     decrement_arrow.ypoints[1],
		     decrement_arrow.xpoints[2],
		     decrement_arrow.ypoints[2]);
    }

    /**
     * The base 1 to 2 and the bottom edge 2 to 0 are dark and the top edge 0 to 1 light; pressing
     * swaps them.
     */
    private synchronized void draw_horizontal_decrement_arrow()
    {
	if (decrement_pressed) { buf.setColor(new Color(220, 220, 220));}
	else { buf.setColor(new Color(90, 90, 90));}
	if (disabled)
	    { buf.setColor(buf.getColor().darker());}
	buf.drawLine(
		     decrement_arrow.xpoints[1],
		     decrement_arrow.ypoints[1],
		     decrement_arrow.xpoints[2],
		     decrement_arrow.ypoints[2]);
	buf.drawLine(
		     decrement_arrow.xpoints[2],
		     decrement_arrow.ypoints[2],
		     decrement_arrow.xpoints[0],
		     decrement_arrow.ypoints[0]);

	if (decrement_pressed) { buf.setColor(new Color(90, 90, 90));}
	else { buf.setColor(new Color(220, 220, 220));}
	if (disabled)
	    { buf.setColor(buf.getColor().darker());}
	buf.drawLine(
		     decrement_arrow.xpoints[0],
		     decrement_arrow.ypoints[0],
		     decrement_arrow.xpoints[1],
		     decrement_arrow.ypoints[1]);
    }




    /**
     * Steps value down one line and stops at minimum, so value 3, minimum 0 and increment 5 give
     * 0. It is called on the press and on each repeat cycle in run(), and it posts
     * SCROLL_LINE_DOWN with the new value even when the value did not change.
     */
    synchronized void decrement_pressed()
    {
	// Setting the flag first makes the repaint below draw the arrow pressed and keeps run()
	// looping.
	decrement_pressed = true;
	if (value - line_increment >= minimum)
	    { value  -= line_increment;}
	else {value = minimum;}

	relocate_bubble_position();
	paint(getGraphics());
	postEvent(new Event(this, Event.SCROLL_LINE_DOWN, new Integer(value)));
    }

    /**
     * Mirrors decrement_pressed upward, capped at maximum, and posts SCROLL_LINE_UP.
     */
    synchronized void increment_pressed()
    {
	increment_pressed = true;
	if (value + line_increment <= maximum)
	    {
		value += line_increment;
	    }
	else {value = maximum;}
	relocate_bubble_position();
	paint(getGraphics());
	postEvent(new Event(this, Event.SCROLL_LINE_UP, new Integer(value)));
    }







    /***********************************/
    /**    Event handler functions    **/
    /***********************************/

    public boolean mouseDown( Event evt, int x, int y)
    {
        // A disabled bar consumes the press without acting. Otherwise regions are tested in the
        // order arrows, bubble, track, and the first match wins.
        if(!isEnabled()) return true;

	if (decrement_arrow.inside(x, y))
	    {
		decrement_pressed();
		// Each press gets a fresh repeat thread; storing it in runner retires any earlier thread
		// at its next check.
		runner = new Thread(this);
		runner.start();
	    }
	else if (increment_arrow.inside(x, y))
	    {
		increment_pressed();
		runner = new Thread(this);
		runner.start();
	    }
	else if( bubble_rect.inside(x, y))
	    {
		// A bubble press only records the anchor point; mouseDrag does the moving.
		bubble_pressed = true;
		bubble_press_x = x;
		bubble_press_y = y;
	    }
	else if (container_rect.inside(x, y))
	    {
		if (orientation == VERTICAL)
		    {
			// Vertical bars have maximum at the top, so a click above the bubble raises value by a
			// page and a click below lowers it; page steps do not repeat while held.
			if (y < bubble_rect.y)
			    {
				if (value + page_increment >= maximum)
				    {value = maximum;}
				else
				    {value+=page_increment;}
				relocate_bubble_position();
				postEvent(
					  new Event(this, Event.SCROLL_PAGE_UP, new Integer(value)));
			    }
			else
			    {
				if (value - page_increment <= minimum)
				    {value = minimum;}
				else
				    {value-=page_increment;}
				relocate_bubble_position();
				postEvent(
					  new Event(this, Event.SCROLL_PAGE_DOWN, new Integer(value)));
			    }
		    }
		else if (orientation == HORIZONTAL)
		    {
			// Horizontal bars put minimum on the left, so a click left of the bubble lowers value.
			if (x < bubble_rect.x)
			    {
				if (value - page_increment <= minimum)
				    {value = minimum;}
				else
				    {value-=page_increment;}
				relocate_bubble_position();
				postEvent(
					  new Event(this, Event.SCROLL_PAGE_DOWN, new Integer(value)));
			    }
			else
			    {
				if (value + page_increment >= maximum)
				    {value = maximum;}
				else
				    {value+=page_increment;}
				relocate_bubble_position();
				postEvent(
					  new Event(this, Event.SCROLL_PAGE_UP, new Integer(value)));
			    }
		    }
		paint(getGraphics());
	    }
	return true;
    }



    public boolean mouseDrag( Event evt, int x, int y)
    {


        if(!isEnabled()) return true;
	// Drags that began off the bubble, including arrow and track presses, are ignored.
	if (!bubble_pressed)
	    { return true;}

	if (orientation == HORIZONTAL)
	    {
		handle_horizontal_slide(x);
	    }
	else
	    {
		handle_vertical_slide(y);
	    }
	// SCROLL_ABSOLUTE is posted only when the bubble's new pixel position maps to a different
	// value; the repaint happens either way.
	if (calculate_bubble_value())
	    {
		postEvent( new Event(this, Event.SCROLL_ABSOLUTE, new Integer(value)));
	    }

	paint(getGraphics());
	return true;
    }
    private synchronized void handle_vertical_slide(int y)
    {
	// The pointer is pinned one pixel outside the reachable range and stored that way, so after an
	// overshoot the bubble waits for the pointer to come back. For example, BUBBLE_MAX_Y 73 and
	// height 8 pin y = 150 to 82, and moving to 120 still gives a change of 0.
	if (y > BUBBLE_MAX_Y + bubble_rect.height)
	    {
		y = BUBBLE_MAX_Y + bubble_rect.height + 1;
	    }
	if (y < BUBBLE_MIN_Y)
	    {
		y = BUBBLE_MIN_Y - 1;
	    }

	// Moves the bubble by the pointer's change since the last drag step, then clamps the new top
	// edge to the bubble's travel.
	int dist_moved = y - bubble_press_y;
	int new_bubble_y = bubble_rect.y + dist_moved;

	if( new_bubble_y < BUBBLE_MIN_Y)
	    {
		dist_moved = BUBBLE_MIN_Y -  bubble_rect.y;
		new_bubble_y = BUBBLE_MIN_Y;
	    }

	if( new_bubble_y > BUBBLE_MAX_Y )
	    {
		dist_moved = BUBBLE_MAX_Y - bubble_rect.y;
		new_bubble_y = BUBBLE_MAX_Y;
	    }

	bubble_rect.y = new_bubble_y;
	// The stored anchor is the pinned pointer, not the bubble, so the next step measures from
	// here.
	bubble_press_y = y;
    }

    private synchronized void handle_horizontal_slide( int x)
    {
	// Uses the same pinning as the vertical case, with BUBBLE_MIN_X - 1 and BUBBLE_MAX_X + width +
	// 1 as the limits.
	if (x > BUBBLE_MAX_X + bubble_rect.width)
	    {
		x = BUBBLE_MAX_X + bubble_rect.width + 1;
	    }
	if (x < BUBBLE_MIN_X)
	    {
		x = BUBBLE_MIN_X - 1;
	    }

	int dist_moved = x - bubble_press_x;
	int new_bubble_x = bubble_rect.x + dist_moved;

	if( new_bubble_x < BUBBLE_MIN_X)
	    {
		dist_moved = bubble_rect.x - BUBBLE_MIN_X;
		new_bubble_x = BUBBLE_MIN_X;
	    }

	if( new_bubble_x > BUBBLE_MAX_X )
	    {
		dist_moved = BUBBLE_MAX_X - bubble_rect.x;
		new_bubble_x = BUBBLE_MAX_X;
	    }

	bubble_rect.x = new_bubble_x;
	bubble_press_x = x;
    }


    /**
     * Maps value to a pixel position, the inverse of calculate_bubble_value; arrow and page steps
     * use it instead of a full relayout.
     */
    private synchronized void relocate_bubble_position()
    {
	if (orientation == HORIZONTAL)
	    {
				/* relocate horizontal bubble */
		int bubble_range =  BUBBLE_MAX_X - BUBBLE_MIN_X;
		int value_range = maximum - minimum;
		bubble_rect.x = (int)Math.round( (((double)value - minimum)/value_range)*bubble_range);
		bubble_rect.x += BUBBLE_MIN_X;
				/* fix any off values caused by rounding errors */
		if (value == maximum) { bubble_rect.x = BUBBLE_MAX_X;}
		if (value == minimum) { bubble_rect.x = BUBBLE_MIN_X;}
	    }
	else
	    {
				/* relocate the vertical bubble */
		int bubble_range =  BUBBLE_MAX_Y - BUBBLE_MIN_Y;
		int value_range = maximum - minimum;
		// Measured down from the top: range 0..100, travel 54 and value 25 give round(0.75 * 54) =
		// round(40.5) = 41 pixels below BUBBLE_MIN_Y.
		bubble_rect.y = (int) Math.round( (((double)maximum - value)/value_range)*bubble_range);
		// value == maximum puts the bubble at the top of its travel, BUBBLE_MIN_Y.
		bubble_rect.y+=BUBBLE_MIN_Y;
			}
    }


    /**
     * Turns the dragged bubble position back into value and reports whether it changed. Vertical
     * distance is measured up from BUBBLE_MAX_Y, so the top means maximum. Example: travel 54,
     * range 0..100 and a bubble 13 pixels above the bottom give round(24.07) = 24, so a bubble
     * placed for 25 reads back as 24.
     */
    private synchronized boolean calculate_bubble_value()
    {
	int bubble_range;
	int value_range;
	int bubble_location;

	if (orientation == HORIZONTAL)
	    {
		bubble_range = BUBBLE_MAX_X - BUBBLE_MIN_X;
		value_range = maximum - minimum;
		bubble_location = bubble_rect.x - BUBBLE_MIN_X;
	    }
	else
	    {
		bubble_range = BUBBLE_MAX_Y - BUBBLE_MIN_Y;
		value_range = maximum - minimum;
		bubble_location = BUBBLE_MAX_Y - bubble_rect.y;
	    }
	int new_value =  (int) Math.round( (double)value_range*bubble_location/bubble_range);
	// The change test runs before clamping, so it compares the mapped value as computed.
	boolean change_made = value != new_value + minimum;
	value = new_value + minimum;
	if (value > maximum)
	    { value = maximum;}
	if (value < minimum)
	    { value = minimum;}
	return change_made;
    }


    public synchronized boolean mouseUp(Event evt, int x, int y)
    {
        // A disabled bar ignores the release; disable has already cleared the flags.
        if(!isEnabled()) return true;
	/* reset changer switches */
	decrement_pressed = false;
	// Clearing both arrow flags ends the repeat thread at its next check, and the repaint redraws
	// the arrows raised.
	increment_pressed = false;
	bubble_pressed = false;
	paint(getGraphics()); /* clean up any mess that could occur */

	return true;
    }



    /**
     * Rebuilds everything tied to the current size: a new offscreen image of exactly that size
     * cleared to background, fresh geometry for the orientation, then a repaint. Below
     * minimum_width by minimum_height it returns at once, keeping the old buffer and layout.
     */
    public synchronized void initialize_components()
    {
	if(size().height < minimum_height || size().width < minimum_width)
	    return;
	// The old buffer's Graphics is released before it is replaced.
	if (buf != null) buf.dispose();
	osImage=createImage(size().width,size().height);
	buf=osImage.getGraphics();
	buf.setColor(getBackground());
	buf.fillRect(0,0,size().width,size().height);
	if ( orientation == HORIZONTAL)
	    {
		calc_horiz_component_locs();
	    }
	else
	    {
		calc_vert_component_locs();
	    }
	paint(getGraphics());
    }

    public void reshape(int x, int y, int width, int height)
    {
	// The superclass call comes first because initialize_components reads size().
	super.reshape(x, y, width, height);
	initialize_components();
    }

    public void resize(Dimension d)
    {
	super.resize( d );
	initialize_components();
    }
    public void resize(int width, int height)
    {
	super.resize( width, height );
	initialize_components();
    }


    /**
     * Auto-repeat body: after a 500 ms hold delay it repeats the held arrow's step every 100 ms,
     * so holding for one second gives the press step plus about five repeats.
     */
    public void run()
    {
	try {
	    Thread.sleep(500); /* cycle slowly on first press */
	}
	catch (InterruptedException e) {}

	/* cycle rapidly for remaining presses, until a later press starts its own thread */
	while ((decrement_pressed || increment_pressed) && runner == Thread.currentThread()) {
	    try {
		Thread.sleep(100);
	    }
	    catch (InterruptedException e) {}
	    // Steps run under the component lock so they do not interleave with mouseUp, disable or a
	    // relayout.
	    synchronized (this) {
	    if (decrement_pressed) { decrement_pressed();}
	    if (increment_pressed) { increment_pressed();}
	    }
	}
    }
}
