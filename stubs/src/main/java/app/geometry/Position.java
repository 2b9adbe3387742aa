// Stand-in for the diagram library, not part of the product.
package app.geometry;

public class Position {
    public double x;
    public double y;

    public Position(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
