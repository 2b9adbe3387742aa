// Stand-in for the diagram library, not part of the product.
package app.copy;

public class GraphCopier {
    private final GraphCopyFactory copyFactory;

    public GraphCopier(GraphCopyFactory copyFactory) {
        this.copyFactory = copyFactory;
    }

    public GraphCopyFactory getCopyFactory() {
        return copyFactory;
    }
}
