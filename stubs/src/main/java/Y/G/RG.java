// Stand-in for the diagram library, not part of the product.
package Y.G;

public interface RG {
}
