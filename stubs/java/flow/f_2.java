// Stand-in for the scope-model factory of the app's customised Flow fork (flow 1.0.0-alpha3 has no
// such type): a ServicesFactory that keeps one model per scope tag for as long as some key in the
// history names that tag (see g_2), saves Parcelable models with the activity state and hands the
// model to views created in a key's context. Flow 1.0.0-alpha3 sets up the services of the top key
// only (a key further down is torn down while another screen is on top), so the model's life follows
// the history the view of a key is created from, not the set-up of its services.
package flow;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public abstract class f_2 extends ServicesFactory {

    private final Map<String, Object> models = new HashMap<>();

    /** Creates the model of a new scope. */
    public abstract Object a();

    /** The model that the scope factory {@code type} keeps under {@code tag}, seen from a key's context. */
    public static Object a(Class<? extends f_2> type, String tag, Context context) {
        final f_2 factory = Flow.getService(type.getName(), context);
        return factory == null ? null : factory.model(tag, Flow.get(context).getHistory());
    }

    /**
     * The scope's model for a view created while {@code history} is shown: a new one when no key of
     * that history lives in the scope (the scope starts with this key), else the one it keeps.
     */
    private Object model(String tag, History history) {
        boolean inScope = false;
        for (final Object key : history) {
            inScope |= tag.equals(tagOf(key));
        }
        Object model = models.get(tag);
        if (model == null || !inScope) {
            model = a();
            models.put(tag, model);
        }
        return model;
    }

    private String serviceName(String tag) {
        return getClass().getName() + ":" + tag;
    }

    private String tagOf(Object key) {
        if (!(key instanceof g_2)) {
            return null;
        }
        final Object tag = ((g_2) key).f().scopes.get(getClass());
        return tag == null ? null : String.valueOf(tag);
    }

    /** A key that lives in one of this factory's scopes finds the factory, and through it the scope's model. */
    @Override
    public void bindServices(Services.Binder services) {
        if (tagOf(services.getKey()) != null) {
            services.bind(getClass().getName(), this);
        }
    }

    /** Saves the Parcelable models of this factory's scopes. */
    public void b(Bundle outState) {
        for (final Map.Entry<String, Object> entry : models.entrySet()) {
            if (entry.getValue() instanceof Parcelable) {
                outState.putParcelable(serviceName(entry.getKey()), (Parcelable) entry.getValue());
            }
        }
    }

    /** Restores the models saved by {@link #b(Bundle)}; a restored key then finds its scope's model again. */
    public void a(Bundle savedState) {
        final String prefix = serviceName("");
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
