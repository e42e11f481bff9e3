/*
 * Runs one graph button, chosen by kind, against the panel's GraphView: it turns the view's pixel
 * edges into a world x range, then toggles trace, rebuilds the list of marked points, or clears
 * them and resets the view, and finally asks for a redraw. Roots and intersections both come from
 * GraphView.findRoots; an intersection is a root of the difference of two series.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * The graph tool's buttons: 0 turns trace on or off, 1 marks the roots of every function and
 * 2 the intersections of every pair, both over the visible x range; 3 clears the marks and
 * resets the view.
 */
public final class GraphActionListener implements View.OnClickListener {
    public final GraphPanel panel;
    public final byte kind;

    public GraphActionListener(GraphPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        GraphView graph = panel.graph;
        // The range spans pixel 0 to the view's width; it is read before the switch, so even the
        // trace toggle computes it.
        double min = graph.toWorldX(0);
        double max = graph.toWorldX(graph.getWidth());
        switch (kind) {
            case 0:
                panel.setTraceMode(!panel.traceMode);
                // Returns early, so the trace toggle skips the invalidate at the end.
                return;
            case 1:
                graph.points.clear();
                for (int i = 0; i < graph.functions.length; i++) {
                    // Empty function slots are skipped; each root is marked on the x axis (y 0) in
                    // its series colour.
                    if (graph.functions[i] == null) continue;
                    final int index = i;
                    for (double x : GraphView.findRoots(v -> graph.evaluateSeries(v, index), min, max)) {
                        graph.points.add(new PointData(x, 0, GraphView.SERIES_COLORS[i]));
                    }
                }
                break;
            case 2:
                graph.points.clear();
                for (int i = 0; i < graph.functions.length; i++) {
                    // Starting j at i + 1 checks each pair once; three functions give the pairs
                    // (0,1), (0,2) and (1,2).
                    for (int j = i + 1; j < graph.functions.length; j++) {
                        if (graph.functions[i] == null || graph.functions[j] == null) continue;
                        final int a = i, b = j;
                        ArrayList<Double> xs = GraphView.findRoots(
                                v -> graph.evaluateSeries(v, a) - graph.evaluateSeries(v, b), min, max);
                        for (double x : xs) {
                            // The mark's y is series a's value at the crossing, and it takes a's
                            // colour.
                            graph.points.add(new PointData(x, graph.evaluateSeries(x, a), GraphView.SERIES_COLORS[a]));
                        }
                    }
                }
                break;
            default:
                graph.points.clear();
                graph.resetView();
                break;
        }
        graph.invalidate();
    }
}
