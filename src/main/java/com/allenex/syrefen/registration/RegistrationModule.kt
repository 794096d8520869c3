/*
 * Declares the Koin module for registration, binding each screen's factory interface (root, method
 * choice, quickstart, attendees, PIN entry, PIN request, name entry, welcome) to one
 * implementation, plus the presenter factory used by those screens.
 */
package com.allenex.syrefen.registration

import com.allenex.syrefen.registration.authname.AuthEnterNameFactory
import com.allenex.syrefen.registration.authname.AuthEnterNameFactoryImpl
import com.allenex.syrefen.registration.attendees.AttendeesViewFactory
import com.allenex.syrefen.registration.attendees.AttendeesViewFactoryImpl
import com.allenex.syrefen.registration.common.AuthPresenterFactory
import com.allenex.syrefen.registration.common.PresenterFactory
import com.allenex.syrefen.registration.enterpin.EnterPinView
import com.allenex.syrefen.registration.enterpin.EnterPinViewFactory
import com.allenex.syrefen.registration.quckstart.QuickstartViewFactory
import com.allenex.syrefen.registration.quckstart.QuickstartViewFactory2
import com.allenex.syrefen.registration.requestpin.RequestPinScreenFactory
import com.allenex.syrefen.registration.requestpin.RequestPinViewFactory
import com.allenex.syrefen.registration.root.RootViewFactory
import com.allenex.syrefen.registration.root.RootViewFactoryImpl
import com.allenex.syrefen.registration.selectmethod.AuthSelectMethodViewFactory
import com.allenex.syrefen.registration.selectmethod.SelectMethodViewFactory
import com.allenex.syrefen.registration.welcome.WelcomeViewFactory
import com.allenex.syrefen.registration.welcome.WelcomeViewFactoryImpl
import org.koin.dsl.module

/**
 * Every binding is a single, so Koin builds each factory on first lookup and then returns that
 * same instance for every later lookup.
 */
val koinModuleRegistration = module {
    single<RootViewFactory> { RootViewFactoryImpl() }
    single<AuthSelectMethodViewFactory> { SelectMethodViewFactory() }
    // Code that asks for QuickstartViewFactory gets a QuickstartViewFactory2.
    single<QuickstartViewFactory> { QuickstartViewFactory2() }
    single<AttendeesViewFactory> { AttendeesViewFactoryImpl() }
    // This binding is registered under the EnterPinView type, so lookups must ask for EnterPinView
    // to receive the EnterPinViewFactory.
    single<EnterPinView> { EnterPinViewFactory() }
    single<RequestPinViewFactory> { RequestPinScreenFactory() }
    single<AuthEnterNameFactory> { AuthEnterNameFactoryImpl() }
    single<WelcomeViewFactory> { WelcomeViewFactoryImpl() }
    // Wherever a PresenterFactory is injected, presenters come from AuthPresenterFactory.
    single<PresenterFactory> { AuthPresenterFactory() }
}
