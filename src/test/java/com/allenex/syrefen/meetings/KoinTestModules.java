package com.allenex.syrefen.meetings;

import java.util.Collections;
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

    public <T> KoinTestModules single(Class<T> type, T instance) {
        BeanDefinition<T> definition = new BeanDefinition<>(null, null, JvmClassMappingKt.getKotlinClass(type));
        definition.setDefinition((scope, parameters) -> instance);
        definition.setKind(Kind.Single);
        module.declareDefinition(definition, new Options(false, false));
        return this;
    }

    public void start() {
        GlobalContextKt.stopKoin();
        GlobalContextKt.startKoin(app -> {
            app.modules(Collections.singletonList(module));
            return Unit.INSTANCE;
        });
    }

    public static void stop() {
        GlobalContextKt.stopKoin();
    }
}
