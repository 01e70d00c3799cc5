/*
 * Renders the ground-level or vertical concentration field of a Gaussian plume from a stack onto
 * an AWT canvas through an offscreen image. paint draws the buffered image and, for its first ten
 * calls, runs prepaint. prepaint rebuilds the buffer when the canvas size changes and gets the
 * effective release height from calceffht. For each pixel column it then takes the crosswind and
 * vertical spreads from calcsigy and calcsigz at that downwind distance. It fills jump-sized
 * blocks and calls repaint, so paint and prepaint alternate until flicker reaches ten.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class plumescreen extends Canvas {

    Image im;
    Graphics buf;
    /**
     * True maps concentration to hue; false maps it to gray, with darker meaning higher.
     */
    boolean colorscale = false;
    double windvel = 20.0;
    /**
     * Stability class, used by exact comparison with 1.0 to 6.0 in the sigma and rise formulas.
     */
    double atmcond = 4.0;
    double stackht = 30.0;
    double stackdia = 2.0;
    double emisrate = 10.0;
    double gasexitv = 5.0;
    /**
     * Gas exit and air temperatures are in Celsius; prepaint adds 273.15 before using them.
     */
    double gasexitt = 200.0;
    double temp = 20.0;
    /**
     * The size the buffer was built for; starting at 1 forces a new buffer on the first prepaint
     * for any larger canvas.
     */
    int lastwidth = 1;
    int lastheight = 1;
    /**
     * Counts prepaint runs started from paint, capping the redraw loop at ten.
     */
    int flicker = 0;
    /**
     * Pixel step of both loops and the side of each filled block.
     */
    int jump = 2;
    // 0 -> horizontal slice, otherwise vertical slice
    int type = 0;
    
    // convert pixel position to real world position
    double xpix2real = 10.0;
    double ypix2real = 10.0;
    double zpix2real = 10.0;
    /**
     * Copied once at construction, so later changes to the pix2real fields have no effect.
     */
    double xscale = xpix2real;
    double yscale = ypix2real;
    double zscale = zpix2real;
    
    int xr2d( double xin ){
     return (((int)(xin*xscale)));
    }
    
   double xd2r( int xin ){
     return xin/xscale;
    }  
    
    /**
     * y = 0 lies at mid-height, with positive y upward: height 400, y = 5 gives 200 - 50 = 150.
     */
    int yr2d( double yin ){
     return this.size().height/2 - (int)(yin*yscale);
    }
     
   double yd2r( int yin ){
     return (this.size().height/2 - yin)/yscale;
    } 
    
  /**
   * z is measured up from the bottom edge: height 400, z = 30 gives 100.
   */
  int zr2d( double zin ){
   int z =  this.size().height - (int)(zin*zscale);
   return z;
  }
    
   double zd2r( int zin ){
     return (this.size().height - zin)/zscale;
    } 

void check_image() {
        // Do we need to make a new buffer ?
        if ((this.size().width != lastwidth) || (this.size().height != lastheight)) {
            lastwidth = this.size().width;
            lastheight = this.size().height;
            // kill the old buffer
            if (buf != null) {
                buf.dispose();
            }
            ready_buffer();
        }
}

public void ready_buffer() {
        // make the new buffer
        im = this.createImage(this.size().width, this.size().height);
        buf = im.getGraphics();
}

//flicker-free version
public void update(Graphics g) {
        paint(g);
}   

public void paint(Graphics g) {
        g.drawImage(im, 0, 0, this);
        if (flicker < 10) {
            flicker++;
            prepaint();
        }
}

public void prepaint() {
	    check_image();
        
            int i,j;
            int width  = this.size().width - 1;
            int height = this.size().height - 1;
            double x=0.0;
            double y=0.0;
            double z=0.0;
            double pi=4.*Math.atan(1.0);
            double gtprime = gasexitt + 273.15;
            double tprime = temp  + 273.15;
            double sigmay=0.0;
            double sigmaz=0.0;
            double effht=0.0;
            double cona=0.0;
            double conb=0.0;
            double conc=0.0;

            /* Calculate the effective height of a plume from a source */
            effht = this.calceffht(gasexitv, gtprime,
                                    tprime, windvel, stackdia,
                                    stackht, atmcond);

            for (i=0;i<=width; i+=jump){

                // Sampling at i+jump keeps the first column off x = 0, where both sigmas would be
                // zero and cona would divide by zero.
                x = this.xd2r(i+jump);
                sigmaz = calcsigz(x, atmcond);
                sigmay = calcsigy(x, atmcond);
		        /* Check     concentrations along a z = 0 plane for
		              various values of y. */
		            cona = (1.0e+6*emisrate/
		            (2.*pi*sigmay*sigmaz*windvel));
		            conb = 1./(2.0* (sigmay*sigmay));
		            conc = 1./(2.0 * (sigmaz*sigmaz));               

                double cmax = 0;

            for (j=0;j<height; j+=jump){	
            
            // use a linear color scale
            if ( this.type == 0 ){ //  horizontal slice  

            y = this.yd2r(j);
		    // Crosswind Gaussian times sqrt(pi/conc), the integral of exp(-conc·z²) over z.
		    double a = cona*Math.exp(-conb*Math.pow(y,2.0))*
			        Math.sqrt(pi/conc) ;
                //------------------------------------- calculate the color
                a=a/10000.; // assumes data range of 0-10000
                if ( a < 0 ) a = 0.0;
                if ( a > 1 ) a = 1.0;
                a=0.8*a;
                a=a+0.1;

                if (colorscale)
                buf.setColor(new java.awt.Color(java.awt.Color.HSBtoRGB((float)a,1.0f,1.0f)));
                else {
                a = (1.0 - a);
                buf.setColor(new java.awt.Color((int) (255*a),(int) (255*a),(int) (255*a)));
                }

                buf.fillRect(i,j,jump,jump);	
            
            } else { // vertical slice	

            z = this.zd2r(j);
		    
            // Vertical Gaussian centred on effht plus its reflection about the ground at -effht,
            // times the crosswind integral sqrt(pi/conb).
            double a =  0.5*(cona*Math.sqrt(pi/conb))*( (Math.exp(-conc *
								 Math.pow(z-effht,2.0))) +
					       (Math.exp(-conc *
						    Math.pow(z+effht,2.0)))
					      );
			double scale = 10000. ; // fixed- range of data

                a=a/scale; // assumes data range of 0-10000
                if ( a < 0 ) a = 0.0;
                if ( a > 1 ) a = 1.0;

                a=0.8*a;
                a=a+0.1;

                if (colorscale)
                buf.setColor(new java.awt.Color(java.awt.Color.HSBtoRGB((float)a,1.0f,1.0f)));
                else {
                a = (1.0 - a);
                buf.setColor(new java.awt.Color((int) (255*a),(int) (255*a),(int) (255*a)));
                }

                buf.fillRect(i,j,jump,jump);
                
            } // type
            
            }
            
        }

            // The border, then the source: a dot at y = 0 on the left edge, or a bar from the
            // ground up to stack height.
            buf.setColor(Color.black);
            buf.drawRect(0,0,this.size().width-1, this.size().height -1);
            if ( this.type == 0 )
            buf.fillOval(-4,this.yr2d(0.0) - 3,8,8);
            else
            buf.fillRect(0,this.zr2d(this.stackht),4,this.size().height - this.zr2d(this.stackht));
        
	    // Queues another update, which calls paint and so continues the prepaint loop.
	    this.repaint();
}

public void calcPotential(){
}

/**
 * x is multiplied by 1000 with a class-specific slope; any atmcond not exactly 1 to 5 takes the
 * last branch. For example, class 4 at x = 1 gives 60/sqrt(2.5) ≈ 37.9.
 */
public double calcsigz(double x, double atmcond) {
        double sigmaz;         
        if (atmcond == 1.0) {
            sigmaz = ((x*.2)*1000);
        } else if (atmcond == 2.0) {
            sigmaz = ((x*.12)*1000);
        } else if (atmcond == 3.0) {
            sigmaz = ((x*0.08)*1000)* (1.0/Math.sqrt(1.0+(.2*x)));
        } else if (atmcond == 4.0 ) {
            sigmaz = ((x*0.06)*1000)* ((1.0/Math.sqrt(1.0+(1.5*x))));
        } else if (atmcond == 5.0){
            sigmaz = ((x*0.03)*1000)* ((1.0/(1.0+(.3*x))));
        } else {
            sigmaz = ((x*0.016)*1000)* ((1.0/(1.0+(.3*x))));
        }		
        return sigmaz;
}

/**
 * Every class shares the 1/sqrt(1 + 0.1x) damping: class 4 at x = 1 gives 80/sqrt(1.1) ≈ 76.3.
 */
public double calcsigy(double x, double atmcond) {
        double sigmay;        
        if (atmcond == 1.0) {
            sigmay = ((x*0.22)*1000)*(1.0/Math.sqrt(1.0+(.1*x)));
        } else if (atmcond == 2.0) {
            sigmay = ((x*0.16)*1000)*(1.0/Math.sqrt(1.0+(.1*x)));
        } else if (atmcond == 3.0) {
            sigmay = ((x*0.11)*1000)*((1.0/Math.sqrt(1.0+(.1*x))));
        } else if (atmcond == 4.0) {
            sigmay = ((x*0.08)*1000)*((1.0/Math.sqrt(1.0+(.1*x))));
        } else if (atmcond == 5.0) {
            sigmay = ((x*0.06)*1000)*((1.0/Math.sqrt(1.0+(.1*x))));
        } else {
            sigmay = ((x*0.04)*1000)*((1.0/Math.sqrt(1.0+(.1*x))));
        }
        return sigmay;
}

public double calceffht(double gasexitv,double gasexitt,
			        double temp,double windvel,double stackdia, 
			        double stackht,double atmcond) {

        double f0;// Buoyancy flux parameter

        double x0;// buoyancy length scale
        
        double effht;// Effective height for the plume
        
        double stabparam;// stability parameter for stable conditions
        
        double stabflux;// buoyancy flux for stable conditions
        
        // f0 is the buoyancy flux parameter
        f0 = (2.4492*gasexitv*Math.pow(stackdia,2.0))*
		    ((gasexitt - temp)/gasexitt);
        
        // x0 is the buoyancy length scale here
        if (f0 > 55.) {
            // exp(k·log f0) is f0 to the power k; the default f0 ≈ 18.6 takes the else branch,
            // giving x0 ≈ 14·6.22 ≈ 87.
            x0 = (3.4e+1)*Math.exp(0.4*Math.log(f0));
        } else {
            x0 = (1.4e+1)*Math.exp(0.625*Math.log(f0));
        }		
        
        // For classes below 5 the rise is 1.6·f0^(1/3)·(3.5·x0)^(2/3)/u. The defaults give
        // 1.6·2.65·45.3/20 ≈ 9.6, so effht ≈ 39.6.
        if (atmcond < 5) {
            effht = stackht + (1.60*Math.exp(Math.log(f0)/3.) *
					    Math.exp(2.*Math.log(3.5*x0)/3.)/windvel); 
					    
        } else {
            
            // Class 5 and anything at or above 6 use different stability parameters; stabflux
            // repeats f0, and the smaller of the two rise formulas wins.
            if (atmcond < 6 ) {
            stabparam = (0.19612/temp);
            } else {
		    stabparam = (0.34321/temp);
            }
            stabflux = (2.4492*gasexitv*Math.pow(stackdia,2.0))* 
			            (gasexitt - temp)/gasexitt;
            double m1 = (2.4*Math.exp(
					    Math.log(stabflux/(stabparam*windvel))/3.)); 
            double m2 = (5.*Math.exp(
					    Math.log(stabflux)/4. - 3.*Math.log(stabparam)/8.));
            double stablerise = Math.min(m1,m2);

            effht = stackht + stablerise ;
        }
        return effht;
}

}
