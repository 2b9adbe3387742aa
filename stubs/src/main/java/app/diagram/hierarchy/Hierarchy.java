// Stand-in for the diagram library, not part of the product.
package app.diagram.hierarchy;

import app.graph.Edge;
import app.graph.Node;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Hierarchy {
    private final Map parents = new HashMap();
    private final Set groups = new HashSet();
    private final Set folders = new HashSet();
    private final Map realSources = new HashMap();
    private final Map realTargets = new HashMap();

    public Node getParent(Node node) {
        return (Node) parents.get(node);
    }

    public void setParent(Node node, Node parent) {
        parents.put(node, parent);
    }

    public boolean isNormalNode(Node node) {
        return !groups.contains(node) && !folders.contains(node);
    }

    public boolean isFolder(Node node) {
        return folders.contains(node);
    }

    public void convertToGroup(Node node) {
        groups.add(node);
    }

    public void convertFolderToGroup(Node node) {
        folders.remove(node);
        groups.add(node);
    }

    public void setInterEdge(Edge edge, Node realSource, Node realTarget) {
        realSources.put(edge, realSource);
        realTargets.put(edge, realTarget);
    }

    public boolean isInterEdge(Edge edge) {
        return realSources.containsKey(edge);
    }

    public Node getRealSource(Edge edge) {
        return (Node) realSources.get(edge);
    }

    public Node getRealTarget(Edge edge) {
        return (Node) realTargets.get(edge);
    }
}
