/*
 * Restyles inflated views from per-attribute flag values declared in XML, using colors and themes
 * taken from event settings, a user color and the app theme. When a view is created,
 * applyDynamicStyle reads its dynamic attributes into a flag map and may load a per-view
 * transformer class by name. It stores both in weak maps and styles the view at once.
 * applyAttributes resolves each set flag to a ValueProvider and a ViewTransformer from tables
 * built in the constructor. Providers are read lazily, so they see the latest settings, and each
 * settings emission and each window attach repeats the styling.
 */
package com.allenex.syrefen.services.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.allenex.syrefen.Color;
import com.allenex.syrefen.api.common.entities.Theme;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.api.content.entities.EventSettingsKt;
import com.allenex.syrefen.services.event.EventState;
import com.allenex.syrefen.services.event.EventsManager;

import androidx.collection.LruCache;

import j.d.a.a;

import java.util.Map;
import java.util.WeakHashMap;

public final class DynamicThemeApplier implements a.c {

    /**
     * Yields its value when a transform runs rather than when it is registered, so lambdas over
     * the settings field see the newest emission.
     */
    @FunctionalInterface
    public interface ValueProvider<T> {

        T getValue();
    }

    /**
     * Implementations named in XML are created by reflection, so they need an accessible
     * no-argument constructor.
     */
    @FunctionalInterface
    public interface ViewTransformer<T> {

        void transform(final View view, final ValueProvider<T> valueProvider);
    }

    private final Context context;
    private final EventsManager eventService;

    /**
     * Backs the provider used for background flag 4.
     */
    private final Color color;
    private final Theme theme;

    /**
     * Replaced on each emission in onSettingsChanged and null until the first one arrives; the
     * provider lambdas read it.
     */
    private EventSettings settings;

    /**
     * Attribute id to (flag to provider), filled once by buildValueProviders; no table has an
     * entry for flag 0.
     */
    private final SparseArray<SparseArray<ValueProvider>>  valueProvidersByAttribute = new SparseArray<>();
    /**
     * Attribute id to (flag to default transformer), filled once by buildTransformers.
     */
    private final SparseArray<SparseArray<ViewTransformer>> transformersByAttribute  = new SparseArray<>();

    /**
     * Weak keys let views be collected; holds, for each view that declared at least one dynamic
     * attribute, its flag value per attribute.
     */
    private final WeakHashMap<View, SparseIntArray>             attachedViewAttributes = new WeakHashMap<>();
    /**
     * When a view has a transformer here for an attribute, it replaces the defaults for every flag
     * of that attribute.
     */
    private final WeakHashMap<View, SparseArray<ViewTransformer>> viewTransformers        = new WeakHashMap<>();

    /**
     * Holds up to 10 instances by class name, so views naming the same class share one
     * transformer.
     */
    private final LruCache<String, ViewTransformer> transformerCache = new LruCache<>(10);

    /**
     * Restyles a view each time it is attached, which covers the emissions onSettingsChanged
     * skipped while the view was detached.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {

        @Override
        public void onViewAttachedToWindow(View view) {

            final SparseIntArray attributes = attachedViewAttributes.get(view);

            if (attributes != null)
                applyAttributes(view, attributes);
        }

        @Override
        public void onViewDetachedFromWindow(View v) { }
    };

    public DynamicThemeApplier(final Context context, final EventsManager eventService,
                               final Color color, final Theme theme) {
        this.context = context;

        this.color = color;
        this.theme = theme;

        this.eventService = eventService;

        // Both builders only fill tables and read no settings, so their order does not matter.
        buildTransformers();
        buildValueProviders();
    }

    /**
     * Settings are delivered on the main thread; every emission
     * restyles all attached views.
     */
    public void subscribeToSettings() {

        // Errors go to an empty consumer and are dropped; the returned subscription is not kept.
        eventService.observeEventState()
                .map(EventState::getSettings)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSettingsChanged, io.reactivex.internal.functions.Functions.emptyConsumer());
    }

    @Override
    public void a(View view, AttributeSet attrs) {
        // Matches the view's exact runtime class, so a subclass of a listed class gets 0.
        final Integer style = ToolbarStyles.getToolbarStyles().get(view.getClass());

        applyDynamicStyle(view, attrs, style != null ? style : 0, 0);
    }

    /**
     * Reads each view's dynamic attributes once and keeps only values above 0. A transformer class
     * name is read only for background, text color, image tint, background tint and compound
     * drawable tint.
     */
    public void applyDynamicStyle(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Values come from the XML attributes first, then the default style attribute, then
        // defStyleRes, as obtainStyledAttributes resolves them.
        final TypedArray styles = view.getContext().obtainStyledAttributes(
            attrs, DynamicStyleable.DynamicStyle, defStyleAttr, defStyleRes
        );

        final SparseIntArray attributes = new SparseIntArray();
        final SparseArray<ViewTransformer> transformers = new SparseArray<>();

        int dynamicAttribute;

        // Example: a value of 5 stores 5 under dynamicBackground, and applyAttributes then runs
        // flags 1 and 4.
        dynamicAttribute = styles.getInt(DynamicStyleable.DynamicStyle_dynamicBackground, 0);

        if (dynamicAttribute > 0) {

            attributes.put(ThemeAttributes.dynamicBackground, dynamicAttribute);

            // A missing or unloadable class name yields null, and the default transformer for each
            // flag is used instead.
            final ViewTransformer<?> transformer =  createTransformer(styles.getString(
                DynamicStyleable.DynamicStyle_dynamicBackgroundTransformer
            ));

            if (transformer != null)
                transformers.put(ThemeAttributes.dynamicBackground, transformer);
        }

        dynamicAttribute = styles.getInt(DynamicStyleable.DynamicStyle_dynamicTextColor, 0);

        if (dynamicAttribute > 0) {

            attributes.put(ThemeAttributes.dynamicTextColor, dynamicAttribute);

            final ViewTransformer<?> transformer =  createTransformer(styles.getString(
                DynamicStyleable.DynamicStyle_dynamicTextColorTransformer
            ));

            if (transformer != null)
                transformers.put(ThemeAttributes.dynamicTextColor, transformer);
        }

        dynamicAttribute = styles.getInt(DynamicStyleable.DynamicStyle_dynamicTextColorHint, 0);

        if (dynamicAttribute > 0)
            attributes.put(ThemeAttributes.dynamicTextColorHint, dynamicAttribute);

        dynamicAttribute = styles.getInt(DynamicStyleable.DynamicStyle_dynamicImageTint, 0);

        if (dynamicAttribute > 0) {

            attributes.put(ThemeAttributes.dynamicImageTint, dynamicAttribute);

            final ViewTransformer<?> transformer =  createTransformer(styles.getString(
                DynamicStyleable.DynamicStyle_dynamicImageTintTransformer
            ));

            if (transformer != null)
                transformers.put(ThemeAttributes.dynamicImageTint, transformer);
        }

        dynamicAttribute = styles.getInt(DynamicStyleable.DynamicStyle_dynamicBackgroundTint, 0);

        if (dynamicAttribute > 0) {

            attributes.put(ThemeAttributes.dynamicBackgroundTint, dynamicAttribute);

            final ViewTransformer<?> transformer =  createTransformer(styles.getString(
                DynamicStyleable.DynamicStyle_dynamicBackgroundTintTransformer
            ));

            if (transformer != null)
                transformers.put(ThemeAttributes.dynamicBackgroundTint, transformer);
        }

        dynamicAttribute = styles.getInt(DynamicStyleable.DynamicStyle_dynamicCompoundDrawableTint, 0);

        if (dynamicAttribute > 0) {

            attributes.put(ThemeAttributes.dynamicCompoundDrawableTint, dynamicAttribute);

            final ViewTransformer<?> transformer =  createTransformer(styles.getString(
                DynamicStyleable.DynamicStyle_dynamicCompoundDrawableTintTransformer
            ));

            if (transformer != null)
                transformers.put(ThemeAttributes.dynamicCompoundDrawableTint, transformer);
        }

        dynamicAttribute = styles.getInt(DynamicStyleable.DynamicStyle_dynamicProgressBarTint, 0);

        if (dynamicAttribute > 0)
            attributes.put(ThemeAttributes.dynamicProgressBarTint, dynamicAttribute);

        dynamicAttribute = styles.getInt(DynamicStyleable.DynamicStyle_dynamicTabIndicatorColor, 0);

        if (dynamicAttribute > 0)
            attributes.put(ThemeAttributes.dynamicTabIndicatorColor, dynamicAttribute);

        dynamicAttribute = styles.getInt(DynamicStyleable.DynamicStyle_dynamicSwitchTint, 0);

        if (dynamicAttribute > 0)
            attributes.put(ThemeAttributes.dynamicSwitchTint, dynamicAttribute);

        dynamicAttribute = styles.getInt(DynamicStyleable.DynamicStyle_dynamicTint, 0);

        if (dynamicAttribute > 0)
            attributes.put(ThemeAttributes.dynamicTint, dynamicAttribute);

        // All reads from styles happen above this call; the TypedArray must not be used after
        // recycle.
        styles.recycle();

        // Views that declare no dynamic attribute are not tracked and get no listener.
        if (attributes.size() > 0) {
            attachedViewAttributes.put(view, attributes);
            view.addOnAttachStateChangeListener(attachListener);
        }

        if (transformers.size() > 0)
            viewTransformers.put(view, transformers);

        // With an empty map the loop does nothing, so untracked views are left as they are.
        applyAttributes(view, attributes);
    }

    /**
     * Returns null for a null name or when loading or creating the class fails. A failure is
     * printed and not cached, so the same name is tried again for the next view.
     */
    private ViewTransformer createTransformer(final String className) {

        if (className == null) return null;

        ViewTransformer transformer = transformerCache.get(className);

        if (transformer == null) {
            try {
                // The named class must implement ViewTransformer, because the instance is cast to
                // it.
                transformer = (ViewTransformer) Class.forName(className).newInstance();

                transformerCache.put(className, transformer);
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return transformer;
    }

    /**
     * Each flag number names a different source per attribute and must agree with the provider
     * under the same flag in buildValueProviders. Flag 0 maps to a no-op that never runs, because
     * no provider exists for 0.
     */
    private void buildTransformers() {

        // Initializations

        final ViewTransformer viewTransformer           = (view, provider) -> { };
        final ViewTransformer backgroundColor           = new TransformerBackgroundColor();
        final ViewTransformer backgroundThemeBackground = new TransformerBackgroundTheme();
        final ViewTransformer textColor                 = new TransformerTextColor();
        final ViewTransformer textThemeColor            = new TransformerTextTheme();
        final ViewTransformer textColorHint             = new TransformerTextColorHint();
        final ViewTransformer imageTintColor            = new TransformerImageTint();
        final ViewTransformer imageTintThemeColor       = new TransformerThemeImageTint();
        final ViewTransformer backgroundTintColor       = new TransformerBackgroundTint();
        final ViewTransformer compoundTintColor         = new TransformerDrawableTint();
        final ViewTransformer compoundTintTheme         = new TransformerThemeDrawableTint();
        final ViewTransformer progressBarTintColor      = new TransformerProgressBarTint();
        final ViewTransformer progressBarTintTheme      = new TransformerThemeProgressBarTint();
        final ViewTransformer switchTint                = new TransformerSwitchTint();
        final ViewTransformer tabIndicator              = new TransformerTabIndicatorColor();
        final ViewTransformer tintColor                 = new TransformerTintableViewColor();
        final ViewTransformer tintTheme                 = new TransformerTintableViewTheme();

        // Background transformations

        SparseArray<ViewTransformer> transformers = new SparseArray<>(5);

        transformers.put(0, viewTransformer);
        transformers.put(1, backgroundColor);
        transformers.put(2, backgroundThemeBackground);
        // Flag 4 pairs the color transformer with the user color, and flag 8 pairs the theme
        // transformer with the app theme.
        transformers.put(4, backgroundColor);
        transformers.put(8, backgroundThemeBackground);

        transformersByAttribute.put(ThemeAttributes.dynamicBackground, transformers);

        // Text color transformations

        transformers = new SparseArray<>(5);

        transformers.put(0, viewTransformer);
        transformers.put(1, textColor);
        // Flag 2 feeds the color resolved from the event theme to the color transformer, while
        // flag 4 passes the event theme itself to the theme transformer.
        transformers.put(2, textColor);
        transformers.put(4, textThemeColor);
        transformers.put(8, textThemeColor);

        transformersByAttribute.put(ThemeAttributes.dynamicTextColor, transformers);

        // Text hint color transformations

        transformers = new SparseArray<>(2);

        transformers.put(0, viewTransformer);
        transformers.put(1, textColorHint);

        transformersByAttribute.put(ThemeAttributes.dynamicTextColorHint, transformers);

        // Image tint color transformations

        transformers = new SparseArray<>(4);

        transformers.put(0, viewTransformer);
        transformers.put(1, imageTintColor);
        transformers.put(2, imageTintThemeColor);
        transformers.put(4, imageTintThemeColor);

        transformersByAttribute.put(ThemeAttributes.dynamicImageTint, transformers);

        // Background tint color transformations

        transformers = new SparseArray<>(2);

        transformers.put(0, viewTransformer);
        // Only flag 1 has a default here; providers exist for 2 and 4, so those flags act only
        // through a per-view transformer from XML.
        transformers.put(1, backgroundTintColor);

        transformersByAttribute.put(ThemeAttributes.dynamicBackgroundTint, transformers);

        // Drawable tint color transformations

        transformers = new SparseArray<>(4);

        transformers.put(0, viewTransformer);
        // SparseArray keeps its keys sorted, so putting 2 before 1 changes nothing.
        transformers.put(2, compoundTintTheme);
        transformers.put(1, compoundTintColor);
        transformers.put(4, compoundTintTheme);

        transformersByAttribute.put(ThemeAttributes.dynamicCompoundDrawableTint, transformers);

        // ProgressBar tint color transformations

        transformers = new SparseArray<>(4);

        transformers.put(0, viewTransformer);
        transformers.put(1, progressBarTintColor);
        transformers.put(2, progressBarTintTheme);
        transformers.put(4, progressBarTintTheme);

        transformersByAttribute.put(ThemeAttributes.dynamicProgressBarTint, transformers);

        // Switch tint color transformations

        transformers = new SparseArray<>(3);

        transformers.put(0, viewTransformer);
        transformers.put(1, switchTint);
        transformers.put(2, switchTint);

        transformersByAttribute.put(ThemeAttributes.dynamicSwitchTint, transformers);

        // TabItem indicator tint color transformations

        transformers = new SparseArray<>(3);

        transformers.put(0, viewTransformer);
        transformers.put(1, tabIndicator);
        transformers.put(2, tabIndicator);

        transformersByAttribute.put(ThemeAttributes.dynamicTabIndicatorColor, transformers);

        // Simple tint color transformations

        transformers = new SparseArray<>(4);

        transformers.put(0, viewTransformer);
        transformers.put(1, tintColor);
        transformers.put(2, tintTheme);
        // Flag 4 uses a separate instance of the theme tint transformer and is fed by the app
        // theme.
        transformers.put(4, new TransformerTintableViewTheme());

        transformersByAttribute.put(ThemeAttributes.dynamicTint, transformers);
    }

    /**
     * Each lambda reads settings, color or theme when it is called, not when it is built, so these
     * tables follow new emissions without being rebuilt.
     */
    private void buildValueProviders() {

        // Initializations

        final ValueProvider accentColor = () -> EventSettingsKt.getAccentColor(settings);

        final ValueProvider eventTheme = () -> EventSettingsKt.getTheme(settings);

        // Turns the event theme into a color through ThemeColors with this context, whereas
        // eventTheme passes the theme on unchanged.
        final ValueProvider settingsColor = () -> ThemeColors.resolveColor(
            EventSettingsKt.getTheme(settings), context
        );

        final ValueProvider userColor = color::getValue;

        // Flag 8 for backgrounds and text, and the highest flag elsewhere, always get this
        // constructor-supplied theme.
        final ValueProvider appTheme = () -> theme;

        // Background value providers

        SparseArray<ValueProvider> providers = new SparseArray<>(4);

        providers.put(1, accentColor);
        providers.put(2, eventTheme);
        providers.put(4, userColor);
        providers.put(8, appTheme);

        valueProvidersByAttribute.put(ThemeAttributes.dynamicBackground, providers);

        // Text color value providers

        providers = new SparseArray<>(4);

        providers.put(1, accentColor);
        providers.put(2, settingsColor);
        providers.put(4, eventTheme);
        providers.put(8, appTheme);

        valueProvidersByAttribute.put(ThemeAttributes.dynamicTextColor, providers);

        // Hint color value providers

        providers = new SparseArray<>(1);

        providers.put(1, appTheme);

        valueProvidersByAttribute.put(ThemeAttributes.dynamicTextColorHint, providers);

        // Image tint color value providers

        providers = new SparseArray<>(3);

        providers.put(1, accentColor);
        providers.put(2, eventTheme);
        providers.put(4, appTheme);

        valueProvidersByAttribute.put(ThemeAttributes.dynamicImageTint, providers);

        // Background tint color value providers

        providers = new SparseArray<>(3);

        providers.put(1, accentColor);
        providers.put(2, eventTheme);
        providers.put(4, appTheme);

        valueProvidersByAttribute.put(ThemeAttributes.dynamicBackgroundTint, providers);

        // Compound drawable tint color value providers

        providers = new SparseArray<>(3);

        providers.put(1, accentColor);
        providers.put(2, eventTheme);
        providers.put(4, appTheme);

        valueProvidersByAttribute.put(ThemeAttributes.dynamicCompoundDrawableTint, providers);

        // ProgressBar tint color value providers

        providers = new SparseArray<>(3);

        providers.put(1, accentColor);
        providers.put(2, eventTheme);
        providers.put(4, appTheme);

        valueProvidersByAttribute.put(ThemeAttributes.dynamicProgressBarTint, providers);

        // Switch tint color value providers

        providers = new SparseArray<>(2);

        providers.put(1, accentColor);
        providers.put(2, settingsColor);

        valueProvidersByAttribute.put(ThemeAttributes.dynamicSwitchTint, providers);

        // TabItem indicator tint color value providers

        providers = new SparseArray<>(2);

        providers.put(1, accentColor);
        providers.put(2, settingsColor);

        valueProvidersByAttribute.put(ThemeAttributes.dynamicTabIndicatorColor, providers);

        // Simple tint color value providers

        providers = new SparseArray<>(3);

        providers.put(1, accentColor);
        providers.put(2, eventTheme);
        providers.put(4, appTheme);

        valueProvidersByAttribute.put(ThemeAttributes.dynamicTint, providers);
    }

    /**
     * Stores settings before restyling so the providers read the new value. Detached views wait
     * for the attach listener.
     */
    private void onSettingsChanged(final EventSettings settings) {
        this.settings = settings;

        // Keys whose views were collected are dropped by WeakHashMap and never reach this loop.
        for (Map.Entry<View, SparseIntArray> entry : attachedViewAttributes.entrySet()) {
            final View view = entry.getKey();

            if (view.isAttachedToWindow())
                applyAttributes(view, entry.getValue());
        }
    }

    /**
     * For each attribute of the view, walks the flags in DynamicStyleMasks order and runs a
     * transformer for every flag that is set in the view's value and has a provider.
     */
    private void applyAttributes(final View view, final SparseIntArray viewAttrs) {
        for (int attrPos = 0; attrPos < viewAttrs.size(); attrPos++) {
            final int attr = viewAttrs.keyAt(attrPos);

            final SparseArray<ViewTransformer> viewLocalTransformers = viewTransformers.get(view);

            final ViewTransformer localTransformer = viewLocalTransformers == null ? null : viewLocalTransformers.get(attr);

            final SparseArray<ViewTransformer> transformers = transformersByAttribute.get(attr);
            final SparseArray<ValueProvider> providers = valueProvidersByAttribute.get(attr);
            final int[] masks = DynamicStyleMasks.masksByAttribute.get(attr);

            // An attribute without a mask table is skipped.
            if (masks != null) {
                final int maskSet = viewAttrs.valueAt(attrPos);

                for (final int mask : masks) {
                    if (hasFlag(maskSet, mask)) {
                        final ValueProvider provider = providers.get(mask);

                        if (provider != null) {
                            // A per-view transformer handles every flag of its attribute, each
                            // time with that flag's provider. Example: background value 3 with a
                            // custom transformer calls it twice, first with the accent color and
                            // then with the event theme.
                            final ViewTransformer transformer = localTransformer == null
                                ? transformers.get(mask) : localTransformer;

                            if (transformer != null)
                                transformer.transform(view, provider);
                        }
                    }
                }
            }
        }
    }

    /**
     * True when every bit of flag is in set. With set 5, flags 1 and 4 pass and 2 fails, and flag
     * 0 passes for any set.
     */
    private static boolean hasFlag(final int set, final int flag) {
        return (set | flag) == set;
    }
}
