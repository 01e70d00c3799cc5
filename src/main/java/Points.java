/**
 * One data set of a graphPaper: N points in X and Y, drawn while visible.
 */
public class Points {
  double[] X;
  double[] Y;
  int N;
  boolean visible = true;

  Points(double[] X, double[] Y, int N) {
    this.X = X;
    this.Y = Y;
    this.N = N;
  }
}
