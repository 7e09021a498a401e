/*
 * Mutable per-cell state whose fields the search code sets directly. By Java defaults a fresh node
 * has b 0, c false and d and e null.
 */
package pathfinding;

/**
 * Node of the pipes level graph, one per grid cell: a its index, b its distance from the start
 * of the search (Integer.MAX_VALUE while unreached), c whether it is settled, d the GraphNode it
 * was reached from and e its {x, y} cell as an int[].
 */
public final class GraphNode {
    public int a;
    public int b;
    public boolean c;
    public Object d;
    public Object e;
}
