// Stand-in for the diagram library, not part of the product.
package app.diagram.hierarchy;

public interface FoldableRealizer {
    void setFolded(boolean folded);
}
