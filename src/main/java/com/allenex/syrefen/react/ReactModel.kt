/*
 * Decides whether a React Native screen can be shown and supplies the DefaultReactApp for it. For
 * ZIP content, reactApp first downloads the archive, then unpacks it into the content bundle's
 * directory and points the app at index.bundle inside it. LINK content uses the configured path
 * directly. Debug mode comes from the Koin property app.debug; it turns on developer support in
 * the app and adds the overlay-permission check in isAvailable.
 */
package com.allenex.syrefen.react

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.allenex.syrefen.api.content.entities.ReactNativeComponent
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.bundle.BundleConverter
import com.allenex.syrefen.services.app.EventTracker
import com.allenex.syrefen.services.web.ContentBundle
import com.allenex.syrefen.services.web.ArchiveLoader

import io.reactivex.Single

import java.io.File

import org.koin.core.KoinComponent
import org.koin.core.inject

/** A simple implementation of [ReactModel2]. */
class ReactModel(
    private val context: Context,
    private val contentId: Long,
    private val config: ReactConfig,
    private val authNavigator: SignInFlow,
    private val pathHandler: EventTracker
) : ReactModel2, KoinComponent {

    companion object {
        private val screenNameFormats = mapOf(
            ReactNativeComponent.ReactViewType.SOCIAL_FEED to "Activity feed %s",
            ReactNativeComponent.ReactViewType.CATALOG to "Catalog %s")
    }

    /**
     * requireNotNull throws IllegalArgumentException during construction when the property is
     * missing.
     */
    private val debugEnabled = requireNotNull(getKoin().getProperty<Boolean>("app.debug"))

    /**
     * For example, a CATALOG config titled Books gives "Catalog Books". View types missing from
     * the map give an empty string.
     */
    override val screenName: String
        get() = screenNameFormats[config.viewType]?.format(config.title).orEmpty()

    override val isAvailable: Boolean get() {

        // Only debug mode needs the overlay permission. Below Android M the permission is granted
        // at install, so only M and later call canDrawOverlays.
        val permissionGranted = if (debugEnabled) {
            val sdkLevel = Build.VERSION.SDK_INT

            sdkLevel < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
        } else {
            true
        }

        return permissionGranted
    }

    override val reactApp: Single<ReactApp>
        get() {
            val app: Single<ReactApp> = when(config.contentType) {

                ReactNativeComponent.ContentType.ZIP -> {

                    // Items emitted by the download are dropped and only its completion counts;
                    // the 1.0f default just turns it into a Single for flatMap.
                    zipLoader
                        .download(contentId, config.path)
                        .ignoreElements()
                        .toSingleDefault(1.0f)

                        .flatMap {

                            val bundle = ContentBundle.create(context, contentId, config.path)
                            val directory = bundle.getDirectory(context)
                            val bundlePath = File(directory, "index.bundle")
                            val bundleFilePath = bundlePath.absolutePath

                            // Called before createView, with index.bundle as the target path that
                            // is then handed to the app.
                            zipLoader.unpack(
                                bundle,
                                directory,
                                bundlePath)

                            Single.just(
                                createView(config, bundleFilePath))
                        }
                }
                ReactNativeComponent.ContentType.LINK -> {
                    Single.just(
                        createView(config))
                }
                else -> Single.error(IllegalArgumentException(
                    "Unsupported ReactNativeComponent type: ${config.contentType}"))
            }

            return app
        }

    /**
     * bundlePath defaults to config.path, which covers the LINK case, and config.properties become
     * the initial props.
     */
    private fun createView(config: ReactConfig, bundlePath: String = config.path): ReactApp =
        DefaultReactApp(
            context,
            authNavigator,
            pathHandler,
            debugEnabled,
            config,
            bundlePath,
            BundleConverter.toBundle(config.properties))

    private val zipLoader: ArchiveLoader by inject()
}
