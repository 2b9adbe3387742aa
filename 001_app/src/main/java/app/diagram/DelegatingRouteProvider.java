/*
 * Copy factory that passes node, edge and graph creation to another factory, then rebuilds the
 * group hierarchy of the new graph after each copy. postCopy first places each copied node under
 * the copy of its old parent, turning that copy into a group when needed and taking a realizer
 * from the owning handler. It then moves the ends of inter-edges onto the nearest copied ancestors
 * of their real end points. Both graphs must be RealizerGraphs.
 */
package app.diagram;

import app.copy.GraphCopyFactory;
import app.diagram.hierarchy.FoldableRealizer;
import app.diagram.hierarchy.Hierarchy;
import app.graph.Edge;
import app.graph.Graph;
import app.graph.Node;
import java.util.Iterator;
import java.util.Map;

final class DelegatingRouteProvider implements GraphCopyFactory {
    private final CopyHandler owner;
    private final GraphCopyFactory delegate;

    DelegatingRouteProvider(final PrimaryCopyHandler owner) {
        this(owner, owner.copier.getCopyFactory());
    }

    DelegatingRouteProvider(final SecondaryCopyHandler owner) {
        this(owner, owner.copier.getCopyFactory());
    }

    /**
     * Both public constructors read the delegate from the owner's copier at construction time, so
     * a factory that is swapped on the copier later is not used.
     */
    private DelegatingRouteProvider(final CopyHandler owner, final GraphCopyFactory delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    public Node copyNode(final Graph g, final Node node) {
        return delegate.copyNode(g, node);
    }

    public Edge copyEdge(final Graph g, final Node start, final Node end, final Edge edge) {
        return delegate.copyEdge(g, start, end, edge);
    }

    public Graph createGraph() {
        return delegate.createGraph();
    }

    public void preCopy(final Graph sourceGraph, final Graph newgraph) {
        delegate.preCopy(sourceGraph, newgraph);
    }

    public void postCopy(final Graph sourceGraph, final Graph newgraph, final Map nodeMap, final Map edgeMap) {
        delegate.postCopy(sourceGraph, newgraph, nodeMap, edgeMap);
        final Hierarchy old = ((RealizerGraph) sourceGraph).getHierarchy();
        final Hierarchy current = ((RealizerGraph) newgraph).getHierarchy();
        final RealizerGraph newRealizerGraph = (RealizerGraph) newgraph;

        // rebuild the parent relation of the copied nodes
        Iterator it = nodeMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            Node nold = (Node)entry.getKey();
            Node ncurrent = (Node)entry.getValue();
            Node src = old.getParent(nold);
            // Top-level nodes, and nodes whose old parent was not copied, keep whatever parent the
            // delegate gave them.
            if(src == null) {
                continue;
            }
            Node tgt = (Node)nodeMap.get(src);
            if(tgt == null) {
                continue;
            }
            boolean convertedToGroup = false;
            // A copied parent that is a plain node or a folder is converted to a group before it
            // takes children. A parent that is already a group is used as it is and keeps its
            // realizer.
            if(current.isNormalNode(tgt))
            {
                current.convertToGroup(tgt);
                convertedToGroup = true;
            } else
            if(current.isFolder(tgt))
            {
                current.convertFolderToGroup(tgt);
                convertedToGroup = true;
            }
            if(convertedToGroup)
            {
                final Flags incoming = createGroupRealizer(src, tgt);
                if(incoming != null && incoming != newRealizerGraph.getRealizer(tgt))
                {
                    newRealizerGraph.setRealizer(tgt, incoming);
                }
            }
            current.setParent(ncurrent, tgt);
        }

        // reconnect inter-edges to the nearest copied ancestors of their real end points
        it = edgeMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            final Edge edge = (Edge)entry.getKey();
            final Edge nedge = (Edge)entry.getValue();
            // Edges that are not inter-edges in the old hierarchy keep the ends the delegate
            // copied.
            if(!old.isInterEdge(edge)) {
                continue;
            }
            boolean endsMoved = false;
            Node osrc = nedge.source();
            Node tsrc = old.getRealSource(edge);
            // Climbs from the real source until it finds a copied ancestor. For example, if real
            // source A was not copied but its enclosing group G was, the new edge starts at G's
            // copy. If no ancestor was copied, the source stays as it was copied.
            while(tsrc != null)
            {
                Node nsrc = (Node)nodeMap.get(tsrc);
                if(nsrc != null)
                {
                    if(osrc != nsrc) {
                        osrc = nsrc;
                        endsMoved = true;
                    }
                    break;
                }
                tsrc = old.getParent(tsrc);
            }
            Node otgt = nedge.target();
            Node ttgt = old.getRealTarget(edge);
            // The target end goes through the same climb.
            while(ttgt != null)
            {
                Node ntgt = (Node)nodeMap.get(ttgt);
                if(ntgt != null)
                {
                    if(otgt != ntgt) {
                        otgt = ntgt;
                        endsMoved = true;
                    }
                    break;
                }
                ttgt = old.getParent(ttgt);
            }
            // changeEdge runs only when at least one end moved, and it receives both ends, with
            // any unmoved end unchanged.
            if(endsMoved)
            {
                newgraph.changeEdge(nedge, osrc, otgt);
            }
        }
    }

    private Flags createGroupRealizer(final Node source, final Node target) {
        // The owner's type code chooses the cast: 1 is treated as a PrimaryCopyHandler and any
        // other value as a SecondaryCopyHandler, so the type must match the owner's class or the
        // cast fails.
        if (1 == owner.getType()) {
            return ((PrimaryCopyHandler)owner).createRealizer(source, target);
        } else {
            return ((SecondaryCopyHandler)owner).createRealizer(source, target);
        }
    }

    /**
     * Reads the target's realizer from the target's own graph. For a ProxyRealizer, it activates
     * the realizer at index 0, binds that realizer to the proxy's node and unfolds it if it is
     * foldable. It returns the realizer found on the graph, not the unwrapped one.
     */
    static Flags unfoldTargetRealizer(final Node source, final Node target) {
        final RealizerGraph graph = (RealizerGraph) target.getGraph();
        Flags incoming = graph.getRealizer(target);
        if(incoming instanceof ProxyRealizer)
        {
            ProxyRealizer wrapper = (ProxyRealizer)incoming;
            Flags unwrapped = wrapper.getRealizer(0);
            unwrapped.setNode(wrapper.getNode());
            wrapper.setActiveRealizer(unwrapped);
            if(!(unwrapped instanceof FoldableRealizer)) {
                return incoming;
            }
            ((FoldableRealizer)unwrapped).setFolded(false);
            if(!Flags.trace) {
            	return incoming;
            }
        }
        if(incoming instanceof FoldableRealizer) {
            ((FoldableRealizer)incoming).setFolded(false);
        }
        return incoming;
    }
}
