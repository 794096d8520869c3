/*
 * Builds the global Koin context for a test from two sources: whole app modules with the
 * properties they read, added by with, and one extra module of fixed instances, added by single.
 * Both only collect; nothing reaches Koin until start, which replaces any running context, and
 * stop ends it.
 */
package com.allenex.syrefen.meetings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.context.GlobalContextKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

/** Starts the global Koin context (what the screens' KoinComponents read) with given instances. */
public final class KoinTestModules {

    private final Module module = new Module(false, false);
    private final List<Module> modules = new ArrayList<>();
    private final Map<String, Object> properties = new HashMap<>();

    /** Adds one of the app's modules, with the properties it reads. */
    public KoinTestModules with(Module appModule, Map<String, Object> appProperties) {
        modules.add(appModule);
        properties.putAll(appProperties);
        return this;
    }

    public <T> KoinTestModules single(Class<T> type, T instance) {
        // The definition is keyed by the Kotlin class of the given type and its factory ignores
        // scope and parameters, so every lookup returns this same instance.
        BeanDefinition<T> definition = new BeanDefinition<>(null, null, JvmClassMappingKt.getKotlinClass(type));
        definition.setDefinition((scope, parameters) -> instance);
        definition.setKind(Kind.Single);
        module.declareDefinition(definition, new Options(false, false));
        return this;
    }

    public void start() {
        // Stopping first lets a context left running by an earlier test be replaced instead of
        // clashing with the new start.
        GlobalContextKt.stopKoin();
        GlobalContextKt.startKoin(app -> {
            modules.add(module);
            app.properties(properties);
            app.modules(modules);
            return Unit.INSTANCE;
        });
    }

    public static void stop() {
        GlobalContextKt.stopKoin();
    }
}
