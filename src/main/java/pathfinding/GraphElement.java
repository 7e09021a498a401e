/*
 * Untyped holder shared by edges and the whole graph. Readers must cast first and second according
 * to kind.
 */
package pathfinding;

/**
 * Element of the pipes level graph; kind tells which. Kind 9 is an edge: first and second are its
 * two GraphNode ends and value its weight. Kind 10 is the graph: first holds the GraphNode[]
 * nodes, second the GraphElement[] edges and value the index of the node the search starts from.
 */
public final class GraphElement {
    public final int kind;
    public Object first;
    public Object second;
    public int value;

    /**
     * Leaves first and second null and value 0, to be filled in later.
     */
    public GraphElement(int kind) {
        this.kind = kind;
    }

    public GraphElement(Object first, Object second, int value, int kind) {
        this.first = first;
        this.second = second;
        this.value = value;
        this.kind = kind;
    }
}
