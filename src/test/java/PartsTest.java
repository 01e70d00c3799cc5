import static org.junit.Assert.*;

import org.junit.Test;

/** The parts as other callers use them: graphPaper, NumInput, ShodorScrollbar. */
public class PartsTest {

  @Test public void calcBoundsLooksAtEveryPointOfLaterSets() {
    graphPaper g = new graphPaper();
    g.setCoords(2, new double[] {1, 2}, new double[] {1, 2});
    g.setCoords(2, new double[] {-5, 1}, new double[] {7, 1});
    g.calcBounds();
    assertEquals(-5, g.getxmin(), 0);
    assertEquals(7, g.getymax(), 0);
  }

  @Test public void sortUnderLineOrdersTheSetsPointsOnly() {
    graphPaper g = new graphPaper();
    g.setLinetype(graphPaper.LINE);
    g.setCoords(3, new double[] {3, 1, 2, 0, 0}, new double[] {30, 10, 20, 0, 0});
    assertEquals("1.0  |  10.0  |  \n2.0  |  20.0  |  \n3.0  |  30.0  |  \n", g.getCoords());
  }
}
