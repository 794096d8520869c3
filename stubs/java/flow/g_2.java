// Stand-in for the scoped-key interface of the app's customised Flow fork (not in flow
// 1.0.0-alpha3): a key names, per scope factory class (f_2), the tag of the scope it lives in.
package flow;

import java.util.Map;

public interface g_2 {

    a f();

    final class a {
        final Map<? extends Class<?>, ?> scopes;

        public a(Map<? extends Class<?>, ?> scopes) {
            this.scopes = scopes;
        }
    }
}
