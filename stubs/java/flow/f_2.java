// Stand-in for the scope-model factory of the app's customised Flow fork (flow 1.0.0-alpha3 has no
// such type): a ServicesFactory that keeps one model per scope tag for as long as some key in the
// history names that tag (see g_2), saves Parcelable models with the activity state and hands the
// model to views created in a key's context.
package flow;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public abstract class f_2 extends ServicesFactory {

    private final Map<String, Object> models = new HashMap<>();
    private final Map<String, Integer> users = new HashMap<>();

    /** Creates the model of a new scope. */
    public abstract Object a();

    /** The model that the scope factory {@code type} keeps under {@code tag}, seen from a key's context. */
    public static Object a(Class<? extends f_2> type, String tag, Context context) {
        return Flow.getService(serviceName(type, tag), context);
    }

    private static String serviceName(Class<?> type, String tag) {
        return type.getName() + ":" + tag;
    }

    private String tagOf(Object key) {
        if (!(key instanceof g_2)) {
            return null;
        }
        final Object tag = ((g_2) key).f().scopes.get(getClass());
        return tag == null ? null : String.valueOf(tag);
    }

    @Override
    public void bindServices(Services.Binder services) {
        final String tag = tagOf(services.getKey());
        if (tag == null) {
            return;
        }
        Object model = models.get(tag);
        if (model == null) {
            model = a();
            models.put(tag, model);
        }
        final Integer count = users.get(tag);
        users.put(tag, count == null ? 1 : count + 1);
        services.bind(serviceName(getClass(), tag), model);
    }

    @Override
    public void tearDownServices(Services services) {
        final String tag = tagOf(services.getKey());
        if (tag == null) {
            return;
        }
        final Integer count = users.get(tag);
        if (count == null || count <= 1) {
            users.remove(tag);
            models.remove(tag);
        } else {
            users.put(tag, count - 1);
        }
    }

    /** Saves the Parcelable models of this factory's scopes. */
    public void b(Bundle outState) {
        for (final Map.Entry<String, Object> entry : models.entrySet()) {
            if (entry.getValue() instanceof Parcelable) {
                outState.putParcelable(serviceName(getClass(), entry.getKey()), (Parcelable) entry.getValue());
            }
        }
    }

    /** Restores the models saved by {@link #b(Bundle)}; a restored key then finds its scope's model again. */
    public void a(Bundle savedState) {
        final String prefix = serviceName(getClass(), "");
        for (final String name : savedState.keySet()) {
            if (name.startsWith(prefix)) {
                savedState.setClassLoader(getClass().getClassLoader());
                final Object model = savedState.getParcelable(name);
                if (model != null) {
                    models.put(name.substring(prefix.length()), model);
                }
            }
        }
    }
}
