// Stand-in for the history callback of the app's customised Flow fork (flow 1.0.0-alpha3 has only
// the one-method HistoryFilter): a(History) gives the history Flow starts with, b(History) the
// history Flow saves, a() runs when Flow has nothing left to go back to. MainActivity wires it to
// Flow.setHistoryFilter and Flow.goBack.
package flow;

public interface i_2 {

    History a(History history);

    void a();

    History b(History history);
}
