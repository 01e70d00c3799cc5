/*
 * Plots up to five data sets on an AWT Canvas by drawing into an off-screen image that paint then
 * copies to the screen. setCoords fills the first empty slot of points. calcBounds derives linear
 * and log ranges from the visible sets, calcScales turns those ranges into grid spacing, and
 * drawAll computes the pixel units and origin before redrawing the grid, axes and graphs in that
 * order. xdisplay and ydisplay depend on the units and origin that drawAll sets, so they give plot
 * coordinates only after drawAll has run. Most loops treat the first slot with a null X or Y as
 * the end of the filled slots.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class graphPaper extends Canvas {

  /**
   * Pixels kept free around the plot area, half on each side, so the plot spans width-80 by
   * height-80 with its origin 40 pixels in from the left and bottom.
   */
  final int horz_room  = 80;
  final int vert_room  = 80;
  /**
   * Length in pixels of the tick stubs past the plot edge, and also the starting count of grid
   * divisions through num_hhash and num_vhash.
   */
  final int size_hhash = 5;
  final int size_vhash = 5;

  // Constants defining line types (and style constants)
  static final int MAXGRAPHS  = 5;
  /**
   * Line type codes stored in linetype and compared in drawGraph; LOG and LINEAR below are the
   * axis style codes used by xdisplay and ydisplay.
   */
  static       int POINTS     = 0;
  static       int LINE       = 1;
  static       int POLY       = 2;
  static       int PF_POLY    = 3;
  static       int BOX_BACK   = 4;
  static       int BOX_FORWARD   = 5;
  static       int LOG        = 1;
  static       int LINEAR     = 0;

  /**
   * Drawing colour per slot, indexed like points; the constructor sets defaults and the
   * colour-taking setCoords overloads replace them.
   */
  protected Color[]  colors = new Color[MAXGRAPHS];
  protected Color    bgcolor    = Color.white;
  protected Color    fgcolor    = Color.black;
  protected Color    tickcolor  = Color.darkGray;
  /**
   * Data slots; a slot whose X or Y is null counts as empty.
   */
  protected Points[] points     = new Points[MAXGRAPHS];
  protected int      numgraphs  = 0;

  protected double xmin          = 0.0;
  protected double xmax          = 0.0;
  protected double ymin          = 0.0;
  protected double ymax          = 0.0;
  protected double xlogmin       = .1;
  protected double xlogmax       = 10;
  protected double ylogmin       = .1;
  protected double ylogmax       = 10;
  /**
   * Data-unit spacing between grid lines, used by drawGrid.
   */
  protected double xscale        = 2.0;
  protected double yscale        = 2.0;

  /**
   * Pixels per data unit (or per decade for the log units), recomputed by each drawAll.
   */
  protected double xunit;
  protected double yunit;
  protected double xlogunit;
  protected double ylogunit;

  protected int xaxisstyle = LINEAR;
  protected int yaxisstyle = LINEAR;
  protected int sigfig     = 2;
  /**
   * Pixel origin at the bottom-left of the plot area, set by drawAll.
   */
  protected int x0;         // origin x
  protected int y0;         // origin y
  private   boolean grid      = false;
  private   boolean axes      = true;
  /**
   * Per-slot line type; a slot whose linefix entry is true keeps its type when setLinetype(int)
   * changes the others.
   */
  private   int[] linetype    = new int[MAXGRAPHS];
  private   int mainltype     = POINTS;
  private   boolean[] linefix = new boolean[MAXGRAPHS];
  /**
   * Number of grid divisions across each axis range, read by calcScales.
   */
  private   int num_vhash = size_vhash;
  private   int num_hhash = size_hhash;
  private   int cross_width = 4;

  /**
   * Off-screen image and its Graphics, rebuilt by each drawAll at the current canvas size.
   */
  protected Image im;
  protected Graphics buf;
  double            log10con    = Math.log(10.0);


  /**
   * All slots start empty, so calcBounds takes its default branch (-10..10, log .1..10);
   * calcScales is not called, so both scales stay 2.0.
   */
  graphPaper() {
	for (int i = 0; i < MAXGRAPHS; i++){
		points[i] = new Points(null, null, 0);
		linetype[i] = POINTS;
		linefix[i]  = false;
	}
	calcBounds();
	colors[0] = Color.red;
	colors[1] = Color.blue;
	colors[2] = Color.gray;
	colors[3] = new Color(0,144,80);
	colors[4] = Color.cyan;
	}

  public void reset(){ reset(true); }
  /**
   * With recalc, slot 0 is now empty, so bounds revert to -10..10 and scales become 20/5 = 4 with
   * the default division counts.
   */
  public void reset(boolean recalc){
	for( int i = 0; i < MAXGRAPHS; i++)
		points[i] = new Points(null, null, 0);
	if (recalc) calcBounds();
	if (recalc) calcScales();}

  public void setBgFgColors(boolean light){
	if (light) {
		bgcolor   = Color.white;
		fgcolor   = Color.black;
		tickcolor = Color.darkGray;}
	else {
		bgcolor   = Color.black;
		fgcolor   = Color.white;
		tickcolor = Color.lightGray;}}

  public void setGrid(boolean grid){
	this.grid = grid;}

  public void setAxes(boolean axes){
	this.axes = axes;}

  public void setXaxisstyle(int style){
	this.xaxisstyle = style;}
  public int getXaxisstyle(){
	return xaxisstyle;}

  public void setYaxisstyle(int style){
	this.yaxisstyle = style;}
  public int getYaxisstyle(){
	return yaxisstyle;}

  public void setConnected(boolean connected){
	if (connected) setLinetype(LINE);
	else           setLinetype(POINTS);}
  public int getLinetype(){
	return mainltype;}
  /**
   * An index outside 0..MAXGRAPHS-1 returns the main line type instead of failing.
   */
  public int getLinetype(int graph){
	if ((graph > -1) && (graph < MAXGRAPHS)) return linetype[graph];
	else return mainltype;}

  /**
   * Slots marked fixed by setLtFixed keep their own type.
   */
  public void setLinetype(int lt){
	mainltype = lt;
	for (int i = 0; i < MAXGRAPHS; i++)
		if(!linefix[i]) linetype[i] = lt;}

  /**
   * Sets the slot even when it is marked fixed.
   */
  public void setLinetype(int graph, int lt){
	linetype[graph] = lt;}

  public void setLtFixed(int graph, boolean fixed){
	if ((graph > -1) && (graph < MAXGRAPHS)) linefix[graph] = fixed;}

  /**
   * Only filled slots can be hidden; calcBounds and drawGraph skip hidden ones.
   */
  public void setGraphVisible(int graph, boolean visible){
  	if(graph >= MAXGRAPHS) return;
	if((points[graph].X == null) || (points[graph].Y == null)) return;
	points[graph].visible = visible;
  }
  public void ready_buffer(){ initGrafBuf();}
  /**
   * Clears to a 2-pixel black frame around the background colour; when slot 0 is filled, drawAll
   * rebuilds the image again, otherwise this cleared image is what paint shows.
   */
  public void initGrafBuf(){
	if (buf != null) buf.dispose();
	im  = createImage(size().width,size().height);
	buf = im.getGraphics();
	System.out.println(" width, height "+size().width+" "+size().height);
	buf.setColor(Color.black);
	buf.fillRect(0,0,size().width, size().height);
	buf.setColor(bgcolor);
	buf.fillRect(2,2,size().width-4, size().height-4);
	drawAll();
	repaint();}

  public void calcBounds(){
 	if ((points[0].X == null) || (points[0].Y == null)) {
		xmin = -10.0; xmax = 10.0; ymin = -10.0; ymax = 10.0;
		xlogmin = .1; xlogmax = 10; ylogmin = .1; ylogmax = 10;
		return;}

	// Seeding from slot 0 even when hidden keeps that point inside the bounds.
	xmin = xmax = points[0].X[0];
	ymin = ymax = points[0].Y[0];

	// Stops at the first empty slot, so later filled slots are not scanned.
	for (int c = 0; c < MAXGRAPHS; c++){
		if ((points[c].X == null) || (points[c].Y == null)) break;
		if (points[c].visible){
			for (int i = 0; i < points[c].N; i++){
				xmin = ((points[c].X[i] < xmin)?points[c].X[i]:xmin);
				xmax = ((points[c].X[i] > xmax)?points[c].X[i]:xmax);
				ymin = ((points[c].Y[i] < ymin)?points[c].Y[i]:ymin);
				ymax = ((points[c].Y[i] > ymax)?points[c].Y[i]:ymax);}}}

	// Make sure the ranges include 0.
	xmin = Math.min(0.0,xmin);
	xmax = Math.max(0.0,xmax);
	ymin = Math.min(0.0,ymin);
	ymax = Math.max(0.0,ymax);

	//Don't want zero ranges
	if (xmax == xmin) {xmax = xmin + 1.0; xmin = xmax - 2.0;}
	// Equality is only possible when both ends are 0 after the widening above, giving -1..1; for
	// example all y at 0 yields ymin -1, ymax 1.
	if (ymax == ymin) {ymax = ymin + 1.0; ymin = ymax - 2.0;}

	// Log ranges use absolute values of nonzero coordinates only; first pass finds the largest.
	xlogmax = 0.0;
	ylogmax = 0.0;

	for (int c = 0; c < MAXGRAPHS; c++){
		if ((points[c].X == null) || (points[c].Y == null)) break;
		if (points[c].visible){
			for (int i = 0; i < points[c].N; i++){
				double new_x = Math.abs(points[c].X[i]);
				double new_y = Math.abs(points[c].Y[i]);
				if (new_x > xlogmax && new_x > 0.0) xlogmax = new_x;
				if (new_y > ylogmax && new_y > 0.0) ylogmax = new_y;}}}

	// Seeding the minimum with the maximum lets any smaller positive value replace it in the
	// second pass.
	xlogmin = xlogmax;
	ylogmin = ylogmax;

	for (int c = 0; c < MAXGRAPHS; c++){
		if ((points[c].X == null) || (points[c].Y == null)) break;
		if (points[c].visible){
			for (int i = 0; i < points[c].N; i++){
				double new_x = Math.abs(points[c].X[i]);
				double new_y = Math.abs(points[c].Y[i]);
				if (new_x < xlogmin && new_x > 0.0) xlogmin = new_x;
				if (new_y < ylogmin && new_y > 0.0) ylogmin = new_y;}}}
	if (xlogmin == 0.0) xlogmin = xlogmax;
	if (ylogmin == 0.0) ylogmin = ylogmax;
	// No nonzero coordinates at all falls back to one decade each side of 1.
	if (xlogmax == 0.0){xlogmin = .1; xlogmax = 10.0;}
	if (ylogmax == 0.0){ylogmin = .1; ylogmax = 10.0;}

	// A single magnitude, e.g. every |x| equal to 5, is widened to 0.5..50 so log10 of the ratio
	// is not zero.
	if (xlogmax == xlogmin){ xlogmax = xlogmax * 10; xlogmin = xlogmin / 10;}
	if (ylogmax == ylogmin){ ylogmax = ylogmax * 10; ylogmin = ylogmin / 10;}}


  /**
   * For example -10..10 with 5 divisions gives a spacing of 4.
   */
  public void calcScales(){
	xscale = (xmax - xmin)/num_hhash;
	yscale = (ymax - ymin)/num_vhash;}

  /**
   * Also moves the log minimum when positive; scales are not recomputed here.
   */
  public void setxmin(double value){
	xmin = value;
	if (xmin > 0.0)xlogmin = xmin;}
  public double getxmin(){ return xmin;}

  public void setxmax(double value){
	xmax = value;
	if (xmax > 0.0)xlogmax = xmax;}
  public double getxmax(){ return xmax;}

  public void setxscale(double value){xscale = value;}
  public double getxscale(){ return xscale;}

  public void setymin(double value){
	ymin = value;
	if (ymin > 0.0)ylogmin = ymin;}
  public double getymin(){return ymin;}

  public void setymax(double value){
	ymax = value;
	if (ymax > 0.0)ylogmax = ymax;}
  public double getymax(){return ymax;}

  public void setyscale(double value){yscale = value;}
  public double getyscale(){return yscale;}

  public void setsigfig(int value){sigfig = value;}
  /**
   * Counts filled slots from slot 0 up to the first empty one.
   */
  public int getnumgraphs(){
	int i;
	for(i = 0; i< MAXGRAPHS; i++){
		if ((points[i].X == null) || (points[i].Y == null)) break;}
	return i;}

  /**
   * Example: width 480 and x range -10..10 give xunit = 400/20 = 20 pixels per unit and x0 = 40.
   * Nothing is drawn while slot 0 is empty.
   */
  public void drawAll(){
	if ((points[0].X == null) || (points[0].Y == null)) return;
	xunit = (size().width - horz_room) / (xmax - xmin);
	yunit = (size().height - vert_room) / (ymax - ymin);
	xlogunit = (size().width - horz_room) / log10(xlogmax / xlogmin);
	ylogunit = (size().height - vert_room) / log10(ylogmax / ylogmin);
	x0 = horz_room/2;
	y0 = size().height - vert_room/2;

	if (buf != null) buf.dispose();
	im  = createImage(size().width,size().height);
	buf = im.getGraphics();
	buf.setColor(Color.black);
	buf.fillRect(0,0,size().width, size().height);
	buf.setColor(bgcolor);
	buf.fillRect(2,2,size().width-4, size().height-4);
	// Order matters: axes paint over grid lines and graphs paint over both.
	drawGrid();
	drawAxes();
	drawGraph();
	repaint();
	}


 /**
  * Grid lines start at 0 and step outward both ways, so a line always passes through zero; only
  * lines inside the plot area are drawn, each labelled via round.
  */
 public void drawGrid(){
	double i;
	int    ycoord;
	int    xcoord;

	buf.setColor(tickcolor);
	buf.setFont(new Font("SansSerif",Font.PLAIN,10));
	FontMetrics fm = buf.getFontMetrics();

	// A zero spacing is skipped because the loops would never advance.
	if(yscale != 0.0){
		for (i = 0.0; i <= ymax; i = i + yscale){
			ycoord = ydisplay(i);
			if ((ycoord <= size().height - vert_room/2) &&
			    (ycoord >= vert_room/2)) {
				buf.drawLine(horz_room/2 - size_hhash,ycoord,
				             size().width - horz_room/2, ycoord);
				String text = round(i,sigfig);
				int textlen =
					fm.stringWidth(round(i,sigfig) + " ");
				// The label is right-aligned against the tick stub using its width plus one
				// trailing space.
				buf.drawString(text, horz_room/2 - size_hhash - textlen,
				             ycoord);}}
		for (i = 0.0; i >= ymin; i = i - yscale){
			ycoord = ydisplay(i);
			if ((ycoord <= size().height - vert_room/2) &&
			    (ycoord >= vert_room/2)) {
				buf.drawLine(horz_room/2 - size_hhash,ycoord,
				             size().width - horz_room/2, ycoord);
				String text = round(i,sigfig);
				int textlen =
					fm.stringWidth(round(i,sigfig) + " ");
				buf.drawString(text, horz_room/2 - size_hhash - textlen,
				             ycoord);}}
	}

	if(xscale != 0.0){
		for (i = 0.0; i <= xmax; i = i + xscale){
			xcoord = xdisplay(i);
			if ((xcoord >= horz_room/2 - size_hhash) &&
			    (xcoord <= size().width - horz_room/2)) {
				buf.drawLine(xcoord, size().height - vert_room/2+ size_vhash,xcoord,vert_room/2);
				// X labels sit below the bottom edge, one font height down.
				buf.drawString(round(i,sigfig),xcoord,
			             size().height - vert_room/2+fm.getHeight());
				}}
		for (i = 0.0; i >= xmin; i = i - xscale){
			xcoord = xdisplay(i);
			if ((xcoord >= horz_room/2 - size_hhash) &&
			    (xcoord <= size().width - horz_room/2)) {
				buf.drawLine(xcoord, size().height - vert_room/2+ size_vhash,xcoord,vert_room/2);
				buf.drawString(round(i,sigfig),xcoord,
			             size().height - vert_room/2+fm.getHeight());
				}
			}
		}
	}


  public void drawAxes(){
	// Clip is the plot area widened by half a marker on each side so edge markers are not cut;
	// clipRect intersects, and the clip stays on buf for drawGraph.
	buf.clipRect(horz_room/2-cross_width/2, vert_room/2-cross_width/2,size().width - horz_room+cross_width, size().height - vert_room+cross_width);
	buf.setColor(fgcolor);
	// Axis bars are 3 pixels thick, centred on data zero; on a log axis zero maps to the plot
	// edge.
	buf.fillRect(xdisplay(0.0) - 1, vert_room/2, 3, size().height - vert_room);
	buf.fillRect(horz_room/2 - 1,ydisplay(0.0) - 1,size().width -
			       horz_room+2, 3);}

  /**
   * Draws a filled circle cross_width pixels across, centred on the point.
   */
  public void drawCross(Graphics g, int x, int y){
  	g.fillOval(x-cross_width/2,y-cross_width/2,cross_width,cross_width);}

  public void drawGraph(){
	int c, i;
	int[] xpoly;
	int[] ypoly;

 	buf.clipRect(horz_room/2-cross_width/2, vert_room/2-cross_width/2,size().width - horz_room+cross_width, size().height - vert_room+cross_width);
	for (c = 0; c <  MAXGRAPHS; c++){
		// Colour is set before the empty check, which then ends all drawing at the first empty
		// slot.
		buf.setColor(colors[c]);
		if ((points[c].X == null) || (points[c].Y == null)) return;
		if (!points[c].visible) continue;
		// Fills the area between the curve and y = 0: vertices run from (X[0],0) through every
		// point to (X[N-1],0), so N = 3 gives 5 vertices.
		if (linetype[c] == POLY){
			xpoly = new int[points[c].N + 2];
			ypoly = new int[points[c].N + 2];

			xpoly[0] = xdisplay(points[c].X[0]);
			ypoly[0] = ydisplay(0.0);

			for (i = 0; i < points[c].N; i++){
				xpoly[i + 1] = xdisplay(points[c].X[i]);
				ypoly[i + 1] = ydisplay(points[c].Y[i]);}

			xpoly[points[c].N + 1] = xpoly[points[c].N];
			ypoly[points[c].N + 1] = ydisplay(0.0);

			buf.fillPolygon(xpoly, ypoly, points[c].N + 2);
			continue;}

		// Fills the polygon formed by the points alone; fillPolygon closes it from the last point
		// back to the first.
		if (linetype[c] == PF_POLY){
			xpoly = new int[points[c].N];
			ypoly = new int[points[c].N];

			for (i = 0; i < points[c].N; i++){
				xpoly[i] = xdisplay(points[c].X[i]);
				ypoly[i] = ydisplay(points[c].Y[i]);}
			buf.fillPolygon(xpoly, ypoly, points[c].N);
			continue;}

		// Step fill where the step from X[i-1] to X[i] has height Y[i], so Y[0] is unused; N = 2
		// gives (X0,0),(X0,Y1),(X1,Y1),(X1,0).
		if (linetype[c] == BOX_BACK){
			xpoly = new int[2*points[c].N ];
			ypoly = new int[2*points[c].N ];
			xpoly[0] = xdisplay(points[c].X[0]);
			ypoly[0] = ydisplay(0.0);
			for (i = 1; i < points[c].N; i++){
				xpoly[2*i - 1] = xdisplay(points[c].X[i-1]);
				xpoly[2*i] = xdisplay(points[c].X[i]);
				ypoly[2*i - 1] = ydisplay(points[c].Y[i]);
				ypoly[2*i] = ydisplay(points[c].Y[i]);}
			xpoly[2*points[c].N -1] = xpoly[2*points[c].N-2];
			ypoly[2*points[c].N -1] = ydisplay(0.0);
			buf.fillPolygon(xpoly, ypoly, 2*points[c].N);
			continue;}

		// Same step layout, but each step takes the height of its left point Y[i-1], so the last Y
		// is unused.
		if (linetype[c] == BOX_FORWARD){
			xpoly = new int[2*points[c].N ];
			ypoly = new int[2*points[c].N ];
			xpoly[0] = xdisplay(points[c].X[0]);
			ypoly[0] = ydisplay(0.0);
			for (i = 1; i < points[c].N; i++){
				xpoly[2*i - 1] = xdisplay(points[c].X[i-1]);
				xpoly[2*i] = xdisplay(points[c].X[i]);
				ypoly[2*i - 1] = ydisplay(points[c].Y[i-1]);
				ypoly[2*i] = ydisplay(points[c].Y[i-1]);}
			xpoly[2*points[c].N -1] = xpoly[2*points[c].N-2];
			ypoly[2*points[c].N -1] = ydisplay(0.0);
			buf.fillPolygon(xpoly, ypoly, 2*points[c].N);
			continue;}

		for (i = 0; i < points[c].N; i++){
			if ( linetype[c] == POINTS ){
				drawCross(buf, xdisplay(points[c].X[i]),
				         ydisplay(points[c].Y[i]));}
			else {
				// Any type other than the ones above draws segments, skipped when both endpoints'
				// pixel y fall outside -100..500.
				if ( i == 0 ) continue;
				if (((ydisplay(points[c].Y[i-1]) > -100) && (ydisplay(points[c].Y[i-1]) < 500)) || (ydisplay(points[c].Y[i]) > -100 && (ydisplay(points[c].Y[i]) < 500)))
				buf.drawLine(xdisplay(points[c].X[i - 1]),
				            ydisplay(points[c].Y[i - 1]),
				            xdisplay(points[c].X[i]),
				            ydisplay(points[c].Y[i]));}}}}

  /**
   * One text row per index up to the longest set, with each set adding its X and Y rounded to 4
   * places; sets shorter than that row get blank cells.
   */
  public String getCoords(){
	int c, i;
	String retline = new String("");
	int numgraphs = 0;
	int maxnum = 0;
	//count the number of graphs
	for (c = 0; c < MAXGRAPHS; c++){
		if ((points[c].X != null) && (points[c].Y != null)){
			numgraphs++;
			if (points[c].N > maxnum) maxnum = points[c].N;}}
	if (numgraphs == 0) return retline;
	for (i = 0; i < maxnum; i++){
		for (c = 0; c < numgraphs; c++){
			if (i < points[c].N){
				retline = retline + round(points[c].X[i],4) + "  |  ";
				retline = retline + round(points[c].Y[i],4) + "  |  ";}
			else{
				retline = retline + "   |      |   ";}}
		retline = retline + "\n";}
	return retline;}

  /**
   * Colours the first empty slot, then the three-argument setCoords fills that same slot; with all
   * slots full nothing changes.
   */
  public void setCoords(Color col, int n, double[] x, double[] y ){
  	int c;
 	for(c = 0; c < MAXGRAPHS; c++){
 		if((points[c].X == null) || (points[c].Y == null)){
			colors[c] = col;
			setCoords(n, x, y);
			return;}}}

  public void setCoords(Color col, int lt, boolean fixed, int n, double[] x, double[] y ){
  	int c;
 	for(c = 0; c < MAXGRAPHS; c++){
 		if((points[c].X == null) || (points[c].Y == null)){
			// Type is stored before delegating so the LINE check in setCoords sees it.
			linetype[c] = lt;
			linefix[c]  = fixed;
			colors[c] = col;
			setCoords(n, x, y);
			return;}}}

  public void setCoords(int n, double[] x, double[] y ){
  	int c;
 	for(c = 0; c < MAXGRAPHS; c++){
 		if((points[c].X == null) || (points[c].Y == null))
			break;}
 	if (c == MAXGRAPHS) return;

 	points[c] = new Points(x,y,n);
 	// LINE sets are sorted by X so connecting segments run left to right.
 	if (linetype[c] == LINE)
 		sort(points[c]);}

  /**
   * Insertion sort by X that swaps Y alongside X, keeping each pair together; X = [3,1,2] becomes
   * [1,2,3].
   */
  public void sort(Points p){
   int i,j;
   double Xtemp, Ytemp;
   // Runs over the p.N points of the set only.
   for (i = 0; i < (p.N - 1); i++)
    if (p.X[i + 1] < p.X[i])
     for (j = i; (j >= 0) && (p.X[j + 1] < p.X [j]); j--) {
      Xtemp   = p.X[j + 1];  Ytemp   = p.Y[j + 1];
      p.X[j + 1] = p.X[j];      p.Y[j + 1] = p.Y[j];
      p.X[j]   = Xtemp;       p.Y[j]   = Ytemp;}}

  /**
   * Takes effect at the next calcScales.
   */
  public void set_vhashes(int count){ num_vhash = count;}
  public void set_hhashes(int count){ num_hhash = count;}

  /**
   * Skips the default background clear before paint, since the image covers the whole canvas.
   */
  public void update(Graphics g) {
  	paint(g);}

  public void paint(Graphics g) {
	g.drawImage(im, 0, 0, this);}

  /**
   * Linear: xmin maps to x0, so with xunit 20 and xmin -10, x = 0 lands at 40+200 = 240. Log:
   * xlogmin maps to x0 and non-positive x is pinned there.
   */
  public int xdisplay(double x){
	if(xaxisstyle == LINEAR){
		return (x0 + (int) (Math.round((x - xmin) * xunit)));}
	else{
		if (x > 0.0)
			return (x0 + (int) (Math.round(log10(x / xlogmin)*xlogunit)));
		else
			return x0;}}

  public int ydisplay(double y){
	if(yaxisstyle == LINEAR){
		// Subtracts because screen y grows downward, so larger values draw higher.
		return (y0 - (int) (Math.round((y - ymin) * yunit)));}
	else{
		if (y > 0.0)
			return (y0 - (int) (Math.round(log10(y / ylogmin) * ylogunit)));
		else
			return y0;}}

  double log10(double x){
	return Math.log(x) / log10con;}

  /**
   * Splits String.valueOf(num) into mantissa and exponent, moves a mantissa outside 0.001..10000
   * into 1..10, then keeps sig decimal places. Example: 12345.678 with sig 2 becomes 1.2345678e4,
   * then "1.23e4".
   */
  public String round(double num,int sig){
	String temp = new String(String.valueOf(num));
	int exponent;  double mantissa;

	if ( temp.indexOf("e") != -1 ) {
		exponent = new Integer(temp.substring(temp.indexOf("e")+1)).intValue();
		mantissa = new Double(temp.substring(0,temp.indexOf("e"))).doubleValue();
		}
	else if ( temp.indexOf("E") != -1){
		exponent = new Integer(temp.substring(temp.indexOf("E")+1)).intValue();
		mantissa = new Double(temp.substring(0,temp.indexOf("E"))).doubleValue();
		}
	else {
		mantissa = new Double(temp).doubleValue();
		exponent = 0;
		}

	// && binds tighter than ||, so the zero test guards only the small branch, keeping the while
	// loop from running forever on 0.
	if (Math.abs(mantissa) > 10000.0 || Math.abs(mantissa) < .001 && mantissa != 0){
		while (Math.abs(mantissa) < 1.0){mantissa *= 10.0;exponent--;}
		while (Math.abs(mantissa) >= 10.0){mantissa /= 10.0;exponent++;}
		}

	if (mantissa != 0)
		mantissa = Math.round(mantissa * Math.pow(10.0,sig)) / Math.pow(10.0, sig);

	String retval = new String(String.valueOf(mantissa));
	if (exponent != 0) retval = retval + "e" + exponent;
	return retval;}
}
