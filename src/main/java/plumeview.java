/*
 * Builds a plume dispersion applet: each physical input has a scrollbar paired with a NumInput
 * field, and the two are kept in step through the s2r/r2s conversion pairs. Every edit ends in
 * transfer(), which copies all inputs into the plumescreen view, has it repaint, and reruns
 * solve_cmax(). solve_cmax() computes the maximum ground concentration at fifty downwind distances
 * and plots it on the advGraphPaper graph. The *last fields remember the value last seen for each
 * control, so handleEvent can tell which one moved. init() must build every control before its
 * first transfer(), because transfer reads all of them and the screen size.
 */
import com.helplets.awt.PercentLayout;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

public class plumeview extends Applet {
    advGraphPaper cmaxgraph;
    plumescreen thescreen;
    
    Scrollbar wvscroll;
    NumInput wvnum;
    /**
     * Last numeric value read from or written to wvnum; the text-input branch compares against it
     * to detect typed edits.
     */
    double wvnumlast;
    Scrollbar shscroll;
    NumInput shnum;
    /**
     * Holds both a scrollbar position (scrollbar branch) and a field value (text branch); this
     * works because shs2r and shr2s are identity conversions apart from truncation, and the same
     * holds for erlast, gtlast, gvlast and tmlast.
     */
    double shlast;
    Scrollbar sdscroll;
    NumInput sdnum;
    int sdlast;
    double sdnumlast;
    Scrollbar erscroll;
    NumInput ernum;
    double erlast;
    Scrollbar gvscroll;
    NumInput gvnum;
    double gvlast;
    Scrollbar gtscroll;
    NumInput gtnum;
    double gtlast;
    Scrollbar tmscroll;
    NumInput tmnum;
    double tmlast;
    Scrollbar jscroll;
    NumInput jnum;
    int jlast;
    double jnumlast;
    Scrollbar xmscroll;
    NumInput xmnum;
    double xmnumlast;
    int xmlast;
    Scrollbar ymscroll;
    NumInput ymnum;
    double ymnumlast;
    int ymlast;
    Scrollbar zmscroll;
    NumInput zmnum;
    double zmnumlast;
    int zmlast;
    Choice atmcond;

    Panel controls;
    Panel blank;
    Panel leftside;
    
    /**
     * Starting at -1, which no scrollbar here can report, makes the first scrollbar event always
     * count as a wind-speed change.
     */
    int wvlast = -1;
    double wvnlast = -0.1;
    Choice toporside;
    Checkbox colorscale;
        
    public void init() {
	thescreen = new plumescreen();
	// The plume view takes the top-left quarter by size; the graph takes the same size below it.
	thescreen.resize(size().width/2,size().height/2);
	cmaxgraph = new advGraphPaper("Max Ground Conc.",GetFrame(this));
				     
	cmaxgraph.enable();
	cmaxgraph.setsigfig(2);
	cmaxgraph.setConnected(true);	
	cmaxgraph.resize(size().width/2,size().height/2);

	controls = new Panel();
	controls.resize(size().width/2,size().height);

	// AWT arguments are orientation, initial value, visible amount, minimum and maximum; the
	// reachable maximum is maximum minus visible amount, so this bar tops out at 90.
	wvscroll = new Scrollbar(Scrollbar.HORIZONTAL,20,10,1,100);
	wvnum = new NumInput(String.valueOf(wvs2r()));

        shscroll = new Scrollbar(Scrollbar.HORIZONTAL, 30,10,1,100);
	shnum = new NumInput(String.valueOf(shs2r()));

	// Positions are tenths of a metre: the initial 20 shows as 2.0 m through sds2r.
	sdscroll = new Scrollbar(Scrollbar.HORIZONTAL, 20,10,1,100);
	sdnum = new NumInput(String.valueOf(sds2r()));
      
	erscroll = new Scrollbar(Scrollbar.HORIZONTAL, 10,10,1,100);
	ernum = new NumInput(String.valueOf(ers2r()));

	// Gas temperature uses a 200–300 range so the exhaust starts far hotter than the 0–100 ambient
	// bar, keeping the buoyancy term in calceffht positive.
	gtscroll = new Scrollbar(Scrollbar.HORIZONTAL, 210,10,200,300);
	gtnum = new NumInput(String.valueOf(gts2r()));

	gvscroll = new Scrollbar(Scrollbar.HORIZONTAL, 5,10,1,100);
	gvnum = new NumInput(String.valueOf(gvs2r()));

	tmscroll = new Scrollbar(Scrollbar.HORIZONTAL, 20,10,0,100);
	tmnum = new NumInput(String.valueOf(tms2r()));

	jscroll = new Scrollbar(Scrollbar.HORIZONTAL, 5,1,1,10);
	jnum = new NumInput(String.valueOf(js2r()));

	xmscroll = new Scrollbar(Scrollbar.HORIZONTAL, 1,10,1,100);
	xmnum = new NumInput(String.valueOf(xms2r()));

	// Y and Z positions are hundreds of metres: position 1 shows as 100.0 via yms2r.
	ymscroll = new Scrollbar(Scrollbar.HORIZONTAL, 1,10,1,100);
	ymnum = new NumInput(String.valueOf(yms2r()));
	
	zmscroll = new Scrollbar(Scrollbar.HORIZONTAL, 1,10,1,100);
	zmnum = new NumInput(String.valueOf(zms2r()));

	atmcond = new Choice();
	atmcond.addItem("Very Unstable");
	atmcond.addItem("Moderately Unstable");
	atmcond.addItem("Somewaht Unstable");
	atmcond.addItem("Neutral");
	atmcond.addItem("Somewhat Stable");
	atmcond.addItem("Stable");
	// Index 3 is "Neutral"; transfer adds 1, giving stability class 4 in the sigma and plume-rise
	// formulas.
	atmcond.select(3);

	// Each control row below uses a four-unit band of the 0–100 vertical range, label above and
	// scrollbar, field and unit side by side.
	controls.setLayout(new PercentLayout());
	controls.add("left=10 right=60 top=4 bottom=8",new Label("Wind Speed"));
	controls.add("left=10 right=60 top=8 bottom=12",wvscroll);
	controls.add("left=61 right=85 top=8 bottom=12",wvnum);
	controls.add("left=85 right=99 top=8 bottom=12",new Label("m/s"));

	controls.add("left=10 right=60 top=12 bottom=16",new Label("Stack Height"));
	controls.add("left=10 right=60 top=16 bottom=20",shscroll);
	controls.add("left=61 right=85 top=16 bottom=20",shnum);
	controls.add("left=85 right=99 top=16 bottom=20",new Label("m"));

	controls.add("left=10 right=60 top=20 bottom=24",new Label("Stack Diameter"));
	controls.add("left=10 right=60 top=24 bottom=28",sdscroll);
	controls.add("left=61 right=85 top=24 bottom=28",sdnum);
	controls.add("left=85 right=99 top=24 bottom=28",new Label("m"));

	controls.add("left=10 right=60 top=28 bottom=32",new Label("Emission Rate"));
	controls.add("left=10 right=60 top=32 bottom=36",erscroll);
	controls.add("left=61 right=85 top=32 bottom=36",ernum);
	controls.add("left=85 right=99 top=32 bottom=36",new Label("g/s"));

	controls.add("left=10 right=60 top=36 bottom=40",new Label("Gas Temperature"));
	controls.add("left=10 right=60 top=40 bottom=44",gtscroll);
	controls.add("left=61 right=85 top=40 bottom=44",gtnum);
	controls.add("left=85 right=99 top=40 bottom=44",new Label("deg C"));

	controls.add("left=10 right=60 top=44 bottom=48",new Label("Gas Velocity"));
	controls.add("left=10 right=60 top=48 bottom=52",gvscroll);
	controls.add("left=61 right=85 top=48 bottom=52",gvnum);	
	controls.add("left=85 right=99 top=48 bottom=52",new Label("m/s"));

	controls.add("left=10 right=60 top=52 bottom=56",new Label("Temperature"));
	controls.add("left=10 right=60 top=56 bottom=60",tmscroll);
	controls.add("left=61 right=85 top=56 bottom=60",tmnum);
	controls.add("left=85 right=99 top=56 bottom=60",new Label("deg C"));

	controls.add("left=10 right=60 top=60 bottom=64",new Label("Atmospheric Conditions"));
	controls.add("left=10 right=90 top=64 bottom=68",atmcond);

	controls.add("left=10 right=60 top=68 bottom=72",new Label("Resolution"));
	controls.add("left=10 right=60 top=72 bottom=76",jscroll);
	controls.add("left=61 right=85 top=72 bottom=76",jnum);
	controls.add("left=85 right=99 top=72 bottom=76",new Label("pixels"));
	
	controls.add("left=10 right=60 top=76 bottom=80",new Label("X contour plot range"));
	controls.add("left=10 right=60 top=80 bottom=84",xmscroll);
	controls.add("left=61 right=85 top=80 bottom=84",xmnum);
	controls.add("left=85 right=99 top=80 bottom=84",new Label("km"));

	controls.add("left=10 right=60 top=84 bottom=88",new Label("Y contour plot range"));
	controls.add("left=10 right=60 top=88 bottom=92",ymscroll);
	controls.add("left=61 right=85 top=88 bottom=92",ymnum);
	controls.add("left=85 right=99 top=88 bottom=92",new Label("m"));

	controls.add("left=10 right=60 top=92 bottom=96",new Label("Z contour plot range"));
	controls.add("left=10 right=60 top=96 bottom=100",zmscroll);
	controls.add("left=61 right=85 top=96 bottom=100",zmnum);
	controls.add("left=85 right=99 top=96 bottom=100",new Label("m"));




	toporside = new Choice();
	toporside.addItem("Top View");
	toporside.addItem("Side View");

	colorscale = new Checkbox("Use Color");
	colorscale.setState(true);

	setLayout(new GridLayout(1,2));

	blank = new Panel();
	leftside = new Panel();
	leftside.resize(size().width/2,size().height);
	leftside.setLayout(new PercentLayout());
	leftside.add("left=50 right=100 top=0 bottom=5",toporside);
	leftside.add("left=0 right=50 top=0 bottom=5",colorscale);
	leftside.add("left=0 right=100 top=5 bottom=50",thescreen);
	leftside.add("left=0 right=100 top=50 bottom=100",cmaxgraph);
	add(leftside);
	add(controls);
	thescreen.ready_buffer();
	cmaxgraph.initGrafBuf();cmaxgraph.reset();cmaxgraph.drawAll();
	// transfer() already calls solve_cmax(); the bounds and scales are then recomputed so the
	// first plot fits its data, as the range handlers do later.
	transfer();
	solve_cmax();	
	cmaxgraph.calcBounds();
	cmaxgraph.calcScales();
	cmaxgraph.drawAll();
    }

    /**
     * Each s2r converts a scrollbar position to the shown value and each r2s converts back,
     * truncating; for example, a typed diameter of 2.37 m becomes position 23, which reads back as
     * 2.3.
     */
    public double wvs2r () {return wvscroll.getValue();}
    public int wvr2s (double wvin) {return (int) wvin;}
    public double shs2r () {return shscroll.getValue();}
    public int shr2s (double shin) {return (int) shin;}
    public double sds2r () {return sdscroll.getValue()/10.0;}
    public int sdr2s (double sdin) {return (int)(10.0*sdin);}
    public double ers2r () {return erscroll.getValue();}
    public int err2s (double erin) {return (int) erin;}
    public double gts2r () {return gtscroll.getValue();}
    public int gtr2s (double gtin) {return (int) gtin;}
    public double gvs2r () {return gvscroll.getValue();}
    public int gvr2s (double gvin) {return (int) gvin;}
    public double tms2r () {return tmscroll.getValue();}
    public int tmr2s (double tmin) {return (int) tmin;}
    public double js2r () {return jscroll.getValue();}
    public int jr2s (double jin) {return (int) jin;}
    public double xms2r () {return xmscroll.getValue();}
    public int xmr2s (double xmin) {return (int) xmin;}
    public double yms2r () {return ymscroll.getValue()*100.0;}
    public int ymr2s (double ymin) {return (int) (ymin/100.0);}
    public double zms2r () {return zmscroll.getValue()*100.0;}
    public int zmr2s (double zmin) {return (int) (zmin/100.0);}
    /**
     * Pushes every current field value into the view; the stability index is shifted to 1..6 to
     * match the branches in calcsigz and calcsigy.
     */
    public void transfer() {
	thescreen.atmcond = atmcond.getSelectedIndex() + 1;
	thescreen.windvel = wvnum.getDouble();
	thescreen.stackht = shnum.getDouble();
	thescreen.stackdia = sdnum.getDouble();
	thescreen.emisrate = ernum.getDouble();
	thescreen.gasexitv = gvnum.getDouble();
	thescreen.gasexitt = gtnum.getDouble();
	thescreen.temp = tmnum.getDouble();
	thescreen.jump = (int)jnum.getDouble();

	// Scales are pixels per displayed unit: a 300-pixel-wide view with a 1 km X range gives 300
	// pixels per km. A zero range yields an infinite scale.
	thescreen.xscale = (thescreen.size().width) / (xmnum.getDouble());
	thescreen.yscale = (thescreen.size().height) / (ymnum.getDouble());
	thescreen.zscale = (thescreen.size().height) / (zmnum.getDouble());
	thescreen.type = toporside.getSelectedIndex();
	thescreen.colorscale = colorscale.getState();
	thescreen.prepaint();
	solve_cmax();
    }
    /**
     * The event does not say which control moved, so each branch checks every pair against its
     * remembered value and updates only those that differ; each update calls transfer(), so one
     * event can recompute several times.
     */
    public boolean handleEvent(Event evt) {
	double dlast;
	// The graph repaints itself on any event targeted at it.
	if (evt.target instanceof advGraphPaper) {
	    cmaxgraph.drawAll();
	}
	// Scrollbar moved: copy the converted position into its field and remember it so the text
	// branch sees no change.
	if (evt.target instanceof Scrollbar) {
	    int last = wvscroll.getValue();
	    if (last != wvlast) {
		wvlast = last;
		wvnum.setText(String.valueOf(wvs2r()));
		wvnumlast = wvnum.getDouble();
		transfer();
	    }
	    last = shscroll.getValue();
	    if (last != shlast) {
		shlast = last;
		shnum.setText(String.valueOf(shs2r()));
		transfer();
	    }
	    last = sdscroll.getValue();
	    if (last != sdlast) {
		sdlast = last;
		sdnum.setText(String.valueOf(sds2r()));
		sdnumlast = sdnum.getDouble();
		transfer();
	    }
	    last = erscroll.getValue();
	    if (last != erlast) {
		erlast = last;
		ernum.setText(String.valueOf(ers2r()));
		transfer();
	    }
	    last = gtscroll.getValue();
	    if (last != gtlast) {
		gtlast = last;
		gtnum.setText(String.valueOf(gts2r()));
		transfer();
	    }
	    last = gvscroll.getValue();
	    if (last != gvlast) {
		gvlast = last;
		gvnum.setText(String.valueOf(gvs2r()));
		transfer();
	    }
	    last = tmscroll.getValue();
	    if (last != tmlast) {
		tmlast = last;
		tmnum.setText(String.valueOf(tms2r()));
		transfer();
	    }
	    last = jscroll.getValue();
	    if (last != jlast) {
		jlast = last;
		jnumlast = js2r();
		jnum.setText(String.valueOf(js2r()));
		transfer();
	    }

	    // Plot-range changes also reshape the graph, so after transfer() the curve is recomputed
	    // and its bounds and scales refit before redrawing.
	    last = xmscroll.getValue();
	    if (last != xmlast) {
		xmlast = last;
		xmnumlast = xms2r();
		xmnum.setText(String.valueOf(xms2r()));
		transfer();
		solve_cmax();
		cmaxgraph.calcBounds();
		cmaxgraph.calcScales();		
		cmaxgraph.drawAll();
	    }
	    last = ymscroll.getValue();
	    if (last != ymlast) {
		ymlast = last;
		ymnumlast = yms2r();
		ymnum.setText(String.valueOf(yms2r()));
		transfer();
		solve_cmax();
		cmaxgraph.calcBounds();
		cmaxgraph.calcScales();
		cmaxgraph.drawAll();
	    }

	    last = zmscroll.getValue();
	    if (last != zmlast) {
		zmlast = last;
		zmnumlast = zms2r();
		zmnum.setText(String.valueOf(zms2r()));
		transfer();
		solve_cmax();
		cmaxgraph.calcBounds();
		cmaxgraph.calcScales();
		cmaxgraph.drawAll();
	    }

	    return true;
	}


	// Typed input: push the parsed value back to the scrollbar and remember both sides so the
	// scrollbar branch does not fire again for it.
	if (evt.target instanceof NumInput && 
	    evt.id == NumInput.INPUT_EVENT) {

	    dlast = wvnum.getDouble();
	    if (dlast != wvnumlast) {
		wvscroll.setValue(wvr2s(wvnum.getDouble()));
		wvlast = wvscroll.getValue();
		wvnumlast = dlast;
		transfer();
	    }
	    
	    dlast = shnum.getDouble();
	    if (dlast != shlast) {
		shscroll.setValue(shr2s(shnum.getDouble()));
		shlast = shscroll.getValue();
		transfer();
	    }

	    dlast = sdnum.getDouble();
	    if (dlast != sdnumlast) {
		sdscroll.setValue(sdr2s(sdnum.getDouble()));
		sdnumlast = dlast;
		sdlast = sdscroll.getValue();
		transfer();
	    }
	    
	    dlast = ernum.getDouble();
	    if (dlast != erlast) {
		erscroll.setValue(err2s(ernum.getDouble()));
		erlast = erscroll.getValue();
		transfer();
	    }

	    dlast = gtnum.getDouble();
	    if (dlast != gtlast) {
		gtscroll.setValue(gtr2s(gtnum.getDouble()));
		gtlast = gtscroll.getValue();
		transfer();
	    }
	    
	    dlast = gvnum.getDouble();
	    if (dlast != gvlast) {
		gvscroll.setValue(gvr2s(gvnum.getDouble()));
		gvlast = gvscroll.getValue();
		transfer();
	    }

	    dlast = tmnum.getDouble();
	    if (dlast != tmlast) {
		tmscroll.setValue(tmr2s(tmnum.getDouble()));
		tmlast = tmscroll.getValue();
		transfer();
	    }
	    
	    // Resolution is clamped to 1..10 and written back as a whole number, so a typed 0 or 15 is
	    // replaced in the field by 1 or 10.
	    dlast = jnum.getDouble();
	    if (dlast < 1) dlast = 1.0;
	    if (dlast > 10) dlast = 10.0;
	    if (dlast != jnumlast) {
		jnumlast = dlast;
		jnum.setText(String.valueOf((int) dlast));
		jscroll.setValue(jr2s(dlast));
		System.out.println(String.valueOf(jr2s(dlast)));
		jlast = jscroll.getValue();
		transfer();
	    }

	    dlast = xmnum.getDouble();
	    if (dlast != xmnumlast) {
		xmnumlast = dlast;
		xmscroll.setValue(xmr2s(dlast));
		xmlast = xmscroll.getValue();
		transfer();
		solve_cmax();
		cmaxgraph.calcBounds();
		cmaxgraph.calcScales();
		cmaxgraph.drawAll();
	    }
	    
	    dlast = ymnum.getDouble();
	    if (dlast != ymnumlast) {
		ymnumlast = dlast;
		ymscroll.setValue(ymr2s(dlast));
		ymlast = ymscroll.getValue();
		transfer();
		solve_cmax();
		cmaxgraph.calcBounds();
		cmaxgraph.calcScales();
		cmaxgraph.drawAll();
	    }

	    dlast = zmnum.getDouble();
	    if (dlast != zmnumlast) {
		zmnumlast = dlast;
		zmscroll.setValue(zmr2s(dlast));
		zmlast = zmscroll.getValue();
		transfer();
		solve_cmax();
		cmaxgraph.calcBounds();
		cmaxgraph.calcScales();
		cmaxgraph.drawAll();
	    }
	    return true;
	}
	return super.handleEvent(evt);
    }

    /**
     * Selecting a stability class or view, or toggling colour, only needs the inputs resent; no
     * range changes, so graph scales are left as they are.
     */
    public boolean action(Event evt, Object arg) {
	if (evt.target instanceof Choice) {
	    transfer();
	    return true;
	}
	if (evt.target instanceof Checkbox) {
	    transfer();
	    return true;
	}
	return super.action(evt,arg);
    }

    /**
     * Computes ground-level centreline concentration at 50 downwind distances in km, spaced
     * geometrically from 0.01 km to the X plot range, and replaces the graph's data with them.
     */
    public void solve_cmax() {
	int nx = 50;
	double[] x = new double[nx];
	double[] cmax = new double[nx];
	double sigmaz;
	double sigmay;
	double cona;
	double conc;
	double effht;
	double pi = 4.0*Math.atan(1.0);
	double gtprime = thescreen.gasexitt + 273.15;
	double tprime = thescreen.temp + 273.15;
	effht = calceffht(thescreen.gasexitv,
			  gtprime,
			  tprime,
			  thescreen.windvel,
			  thescreen.stackdia,
			  thescreen.stackht,
			  thescreen.atmcond);
	// Ratio between successive distances: for a 1 km range, (1/0.01)^(1/49) ≈ 1.0985, so x[49]
	// comes out at 1 km.
	double factor = 
	    Math.pow((xmnum.getDouble()/0.01),(1.0/(nx-1)));
    
	for (int i=0; i<nx; i++) {
	    if (i == 0) {
		x[i] = 0.010; // 10 meters
	    } else {
		x[i] = x[i-1]*factor; 
	    }
	    // Only reachable if factor is zero, that is a zero X range; keeps the sigma formulas away
	    // from zero.
	    if (x[i] == 0) { x[i] = 1.0e-3; }
	    sigmaz = calcsigz(x[i],thescreen.atmcond);
	    sigmay = calcsigy(x[i],thescreen.atmcond);
	    // Peak of the Gaussian plume form Q/(2π σy σz u); sigmas are in metres and the 1e6 factor
	    // turns grams into micrograms.
	    cona =   1.0e6*thescreen.emisrate/ (2*pi*sigmay*sigmaz*thescreen.windvel);
	    conc = 0.5/Math.pow(sigmaz,2);
	    // Doubling accounts for reflection from the ground; the exponential falls off with
	    // effective height H as exp(-H²/(2σz²)).
	    cmax[i] = 2*cona*Math.exp(-conc*Math.pow(effht,2));
	}	    
	// Clears the previous curve before the new coordinates are set, so the graph always shows
	// exactly one curve.
	cmaxgraph.reset(false);
	cmaxgraph.setCoords(nx,x,cmax);
	cmaxgraph.drawAll();
    }

    /**
     * Vertical spread in metres for distance x in km; classes 1 to 5 each have a formula and any
     * other value, including 6, uses the last. Class 1 at 1 km gives 200 m.
     */
    public double calcsigz(double x, double atmcond) {
	double sigmaz;
	if (atmcond == 1.0) {
	    sigmaz = x*0.2*1000.0;
	} else if (atmcond == 2.0) {
	    sigmaz = x*0.12*1000.0;
	} else if (atmcond == 3.0) {
	    sigmaz = x*0.08*1000.0*(1.0/Math.sqrt(1+0.2*x));
	} else if (atmcond == 4.0) {
	    sigmaz = x*0.06*1000.0*(1.0/Math.sqrt(1.0+1.5*x));
	} else if (atmcond == 5.0) {
	    sigmaz = x*0.03*1000.0*(1.0/(1.0+0.3*x));
	} else {
	    sigmaz = x*0.016*1000.0*(1.0/(1.0+0.3*x));
	}
	return sigmaz;
    }

    /**
     * Crosswind spread in metres, all classes sharing the 1/sqrt(1+0.1x) decay; class 4 at 1 km
     * gives 80/sqrt(1.1) ≈ 76.3 m.
     */
    public double calcsigy(double x, double atmcond) {
	double sigmay;
	if (atmcond == 1.0) {
	    sigmay = x*0.22*1000.0*(1.0/Math.sqrt(1.0+0.1*x));
	} else if (atmcond == 2.0) {
	    sigmay = x*0.16*1000.0*(1.0/Math.sqrt(1.0+0.1*x));
	} else if (atmcond == 3.0) {
	    sigmay = x*0.11*1000.0*(1.0/Math.sqrt(1.0+0.1*x));
	} else if (atmcond == 4.0) {
	    sigmay = x*0.08*1000.0*(1.0/Math.sqrt(1.0+0.1*x));
	} else if (atmcond == 5.0) {
	    sigmay = x*0.06*1000.0*(1.0/Math.sqrt(1.0+0.1*x));
	} else {
	    sigmay = x*0.04*1000.0*(1.0/Math.sqrt(1.0+0.1*x));
	}	
	return sigmay;
    }

    /**
     * Temperatures must be in Kelvin, as solve_cmax passes them. With the defaults (5 m/s exit, 2
     * m diameter, 483.15 K gas, 293.15 K air) f0 ≈ 19.3, so x0 = 14·f0^0.625 ≈ 89, and with 20 m/s
     * wind the rise is 1.6·f0^(1/3)·(3.5·x0)^(2/3)/20 ≈ 9.8 m, giving about 39.8 m over a 30 m
     * stack.
     */
    public double calceffht(double gasexitv,
			    double gasexitt,
			    double temp,
			    double windvel,
			    double stackdia,
			    double stackht,
			    double atmcond){

	double f0, x0, effht;

	/* Effective stack height: stack height plus plume rise */

	f0 = (2.4492*gasexitv)*Math.pow(stackdia,2.0)*((gasexitt - temp)/gasexitt);

	// If the gas is not hotter than the air, f0 is zero or negative and the logarithms below give
	// -Infinity or NaN.
	if (f0 > 55) {
	    x0 = 34.0*Math.exp(0.4*Math.log(f0));
	} else {
	    x0 = 14.0*Math.exp(0.625*Math.log(f0));
	}

	// Classes 1 to 4 take the unstable/neutral rise; classes 5 and 6 take the stable branch.
	if (atmcond < 5) {
	    effht = stackht + (1.6*Math.exp(Math.log(f0)/3)*
			       Math.exp(2*Math.log(3.5*x0)/3))/
		windvel;
	} else {
	    double stabparam, fluxbase, stabflux, stabwind, m1, m2, stablerise;
	    if (atmcond < 6) {
		stabparam = 0.19612/temp; /* temp is in Kelvin here */
	    } else {
		stabparam = 0.34321/temp;
	    }
	    
	    fluxbase = 2.4492 * gasexitv * Math.pow(stackdia,2.0);
	    stabflux = fluxbase*(gasexitt - temp)/gasexitt;
	    stabwind = stabparam*windvel;
	    // Stable rise in wind, 2.4 (F/(s u))^(1/3), and in calm air, 5 F^(1/4) s^(-3/8); the lower holds.
	    m1 = 2.4 * Math.exp(Math.log(stabflux/stabwind)/3);
	    m2 = 5.0 * Math.exp(Math.log(stabflux)/4.0 - 3.0*Math.log(stabparam)/8.0);
	    stablerise = Math.min(m1,m2);
	    effht = stackht + stablerise;
	}	
	return effht;
    }

    /**
     * Climbs the parent chain until it reaches a Frame; the applet must already sit inside one,
     * since a null parent would throw a NullPointerException at the cast's getParent call.
     */
    public Frame GetFrame(Object anchorpoint) {
	while (!(anchorpoint instanceof Frame)) {
	    anchorpoint = ((Component) anchorpoint).getParent();
	}
	return (Frame) anchorpoint;
    }

}
