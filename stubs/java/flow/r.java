// Stand-in for a marker interface of the app's customised Flow fork (not in flow 1.0.0-alpha3),
// carried by keys that choose when their view is rebuilt (ui/flow/dispatch/RecreateAware).
package flow;

public interface r {
}
