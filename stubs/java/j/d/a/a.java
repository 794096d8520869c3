// Stand-in for the view-inflation wrapper the app was built with (an unpublished ViewPump-like
// library, not served): a_2 wraps a context so that its LayoutInflater asks the registered view
// factories (b) first, then the factory the activity installs (AppCompat's), then creates the view
// itself, and hands every inflated view with its attributes to the registered appliers (c).
package j.d.a;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class a {

    private a() {
    }

    /** Creates a view for a tag name, or returns null to leave it to the next factory. */
    public interface b {
        View a(Context context, View parent, String name, AttributeSet attrs);
    }

    /** Applies attributes to a freshly inflated view. */
    public interface c {
        void a(View view, AttributeSet attrs);
    }

    /** Builder of the wrapped context. */
    public static final class a_2 {
        private final Context base;
        private final List<b> factories = new ArrayList<>();
        private final List<c> appliers = new ArrayList<>();

        public a_2(Context base) {
            this.base = base;
        }

        public a_2 a(c applier) {
            appliers.add(applier);
            return this;
        }

        public a_2 a(b factory) {
            factories.add(factory);
            return this;
        }

        public Context a() {
            return new InflationContext(base, factories, appliers);
        }
    }

    private static final class InflationContext extends ContextWrapper {
        private final List<b> factories;
        private final List<c> appliers;
        private Inflater inflater;

        InflationContext(Context base, List<b> factories, List<c> appliers) {
            super(base);
            this.factories = factories;
            this.appliers = appliers;
        }

        @Override
        public Object getSystemService(String name) {
            if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                if (inflater == null) {
                    inflater = new Inflater((LayoutInflater) getBaseContext().getSystemService(name), this, factories, appliers);
                }
                return inflater;
            }
            return getBaseContext().getSystemService(name);
        }
    }

    private static final class Inflater extends LayoutInflater {
        private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

        private final List<b> factories;
        private final List<c> appliers;

        Inflater(LayoutInflater original, Context context, List<b> factories, List<c> appliers) {
            super(original, context);
            this.factories = factories;
            this.appliers = appliers;
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new Inflater(this, newContext, factories, appliers);
        }

        @Override
        public void setFactory2(Factory2 factory) {
            super.setFactory2(new Chain(factory));
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            for (final String prefix : PREFIXES) {
                try {
                    final View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException ignored) {
                    // try the next package
                }
            }
            return super.onCreateView(name, attrs);
        }

        private View applied(View view, AttributeSet attrs) {
            if (view != null) {
                for (final c applier : appliers) {
                    applier.a(view, attrs);
                }
            }
            return view;
        }

        private final class Chain implements Factory2 {
            private final Factory2 next;

            Chain(Factory2 next) {
                this.next = next;
            }

            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View view = null;
                for (final b factory : factories) {
                    view = factory.a(context, parent, name, attrs);
                    if (view != null) {
                        break;
                    }
                }
                if (view == null && next != null) {
                    view = next.onCreateView(parent, name, context, attrs);
                }
                if (view == null) {
                    try {
                        view = name.indexOf('.') == -1
                                ? Inflater.this.onCreateView(context, parent, name, attrs)
                                : createView(context, name, null, attrs);
                    } catch (ClassNotFoundException e) {
                        return null;
                    }
                }
                return applied(view, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        }
    }
}
