// Stand-in for the diagram library, not part of the product.
package app.diagram;

public interface _v {
}
