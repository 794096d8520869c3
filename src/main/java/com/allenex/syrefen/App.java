/*
 * Starts the application: it adds the logcat and file log trees, reads the settings file into a
 * property map, and starts Koin with the Android context, those properties and the module list. It
 * then makes Koin's Picasso the process-wide Picasso singleton. The settings are read before
 * startKoin, so every property is in place when a module definition reads one. The Picasso step
 * comes after startKoin because it resolves from the running global Koin context. onTerminate
 * stops that context. modules() and settings() are static, so they can be called without an App
 * instance.
 */
package com.allenex.syrefen;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.allenex.syrefen.analytics.AnalyticsModuleKtKt;
import com.allenex.syrefen.api.content.entities.AppAdvertisement;
import com.allenex.syrefen.api.ApiKt;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.auth.AuthModuleKt;
import com.allenex.syrefen.events.EventServicesModuleKt;
import com.allenex.syrefen.policy.PrivacyPolicyModuleKt;
import com.allenex.syrefen.attendees.AttendeesModuleKt;
import com.allenex.syrefen.chats.ChatsModuleKt;
import com.allenex.syrefen.favorites.FavoritesModuleKt;
import com.allenex.syrefen.maps.MapsModuleKt;
import com.allenex.syrefen.meetings.MeetingsModuleKt;
import com.allenex.syrefen.multievent.EventsModuleKt;
import com.allenex.syrefen.polls.PollsModuleKt;
import com.allenex.syrefen.profile.ProfileModuleKt;
import com.allenex.syrefen.questions.QuestionsModuleKt;
import com.allenex.syrefen.react.ReactModuleKt;
import com.allenex.syrefen.registration.RegistrationModuleKt;
import com.allenex.syrefen.schedule.ScheduleModuleKtKt;
import com.allenex.syrefen.services.AppServicesModuleKt;
import com.allenex.syrefen.services.notifications.NotificationsModuleKt;
import com.allenex.syrefen.services.update.EventUpdaterModuleKt;
import com.allenex.syrefen.ui.apppath.AppPathModuleKt;
import com.allenex.syrefen.web.WebModuleKt;
import com.allenex.syrefen.log.LogcatTree;
import com.allenex.syrefen.log.Logger2;
import com.allenex.syrefen.services.DatabaseKt;
import com.allenex.syrefen.services.FileLogger;
import com.allenex.syrefen.services.picasso.PicassoModuleKt;
import com.allenex.syrefen.services.notifications.NotificationConfig;

import com.squareup.picasso.Picasso;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextKt;
import org.koin.core.module.Module;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kotlin.Unit;
import ru.dumpkazan.R;

/**
 * The application: starts Koin with the app's modules and the settings they read
 * (res/raw/app_settings.properties; the system properties syrefen.api.url and syrefen.chats.url
 * override the backend and chat server addresses).
 */
public class App extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		// The logs go to logcat and to the files that the menu's "send logs" mails
		Logger2.addTree(new LogcatTree());
		Logger2.addTree(new FileLogger(this));
		Logger2.installUncaughtHandler();
		// The settings are read before startKoin, so a missing or malformed settings file stops
		// startup here, before any module definition runs.
		final Map<String, Object> properties = settings(this);
		// The Java lambda implements Koin's Kotlin configuration function, hence the Unit return;
		// the context, properties and modules are set in that order inside it.
		GlobalContextKt.startKoin(koin ->
		{
			KoinExtKt.androidContext(koin, this);
			koin.properties(properties);
			koin.modules(modules());
			return Unit.INSTANCE;
		});
		// The screens load their images through Picasso.get(): that is the Picasso of
		// koinModulePicasso (asset images, the required-image cache, the app's HTTP client)
		try
		{
			// This runs after startKoin because GlobalContext.get() needs a running context; the
			// Picasso definition is found by its Kotlin class, with no qualifier and no
			// parameters.
			Picasso.setSingletonInstance(GlobalContext.get().getKoin().get(
					kotlin.jvm.JvmClassMappingKt.getKotlinClass(Picasso.class), null, null));
		}
		catch (IllegalStateException alreadySet)
		{
			// Picasso keeps one instance per process; tests run several applications in one
		}
	}

	@Override
	public void onTerminate()
	{
		// Clears the global Koin context, so a later startKoin in the same process starts with no
		// definitions.
		GlobalContextKt.stopKoin();
		super.onTerminate();
	}

	/**
	 * The Koin modules of the app (../shared/map/jobs.md, section 1).
	 */
	static List<Module> modules()
	{
		// A new list is built on every call; each entry is the module object that its Kotlin file
		// exposes.
		final List<Module> modules = new ArrayList<>();
		modules.add(AppServicesModuleKt.getKoinModuleAppServices());
		modules.add(AppServicesModuleKt.getKoinModuleNavigation());
		modules.add(DatabaseKt.getKoinModuleCoreDatabase());
		modules.add(ApiKt.getKoinModuleApi());
		modules.add(EventUpdaterModuleKt.getKoinModuleEventUpdater());
		modules.add(NotificationsModuleKt.getKoinModuleNotifications());
		modules.add(PicassoModuleKt.getKoinModulePicasso());
		modules.add(AnalyticsModuleKtKt.getKoinModuleAnalytics());
		modules.add(AuthModuleKt.getKoinModuleAuth());
		modules.add(RegistrationModuleKt.getKoinModuleRegistration());
		modules.add(EventServicesModuleKt.getKoinModuleEventServices());
		modules.add(EventsModuleKt.getKoinModuleEvents());
		modules.add(ScheduleModuleKtKt.getKoinModuleSchedule());
		modules.add(QuestionsModuleKt.getKoinModuleQuestions());
		modules.add(PollsModuleKt.getKoinModulePolls());
		modules.add(FavoritesModuleKt.getKoinModuleFavorites());
		modules.add(AttendeesModuleKt.getKoinModuleAttendees());
		modules.add(MeetingsModuleKt.getKoinModuleMeetings());
		modules.add(ChatsModuleKt.getKoinModuleChats());
		modules.add(MapsModuleKt.getKoinModuleMaps());
		modules.add(ProfileModuleKt.getKoinModuleProfile());
		modules.add(PrivacyPolicyModuleKt.getKoinModulePrivacyPolicy());
		modules.add(WebModuleKt.getKoinModuleWeb());
		modules.add(ReactModuleKt.getKoinModuleReact());
		modules.add(AppPathModuleKt.getKoinModuleAppPath());
		return modules;
	}

	/**
	 * Reads the settings file into the Koin properties, with the typed values the modules read.
	 */
	static Map<String, Object> settings(final Context context)
	{
		final Properties file = new Properties();
		try (InputStream in = context.getResources().openRawResource(R.raw.app_settings))
		{
			file.load(in);
		}
		catch (IOException e)
		{
			// Without the settings no module can be configured, so startup fails here and keeps
			// the IOException as the cause.
			throw new IllegalStateException("app settings unreadable", e);
		}

		final Map<String, Object> properties = new HashMap<>();
		// Every entry first goes in as its raw string; the puts below replace some keys with typed
		// values and add derived keys.
		for (final String name : file.stringPropertyNames())
		{
			properties.put(name, file.getProperty(name));
		}

		// A system property of that name wins over the file. One of the two must give a value,
		// because apiUrl.endsWith below dereferences it.
		final String apiUrl = System.getProperty("syrefen.api.url", file.getProperty("api.url"));
		final Uri api = Uri.parse(apiUrl);
		// The host is the authority plus the path, with a null path read as empty: authority
		// h:8080 and path /v1 give h:8080/v1, and no path gives just h:8080.
		final String host = api.getEncodedAuthority() + (api.getEncodedPath() == null ? "" : api.getEncodedPath());
		// ApiConfig also gets a folder named api under the app's cache directory.
		properties.put("api.settings", new ApiConfig(file.getProperty("api.version"), api.getScheme(), host,
				new File(context.getCacheDir(), "api")));
		// A slash is added only when it is missing: x/v1 becomes x/v1/, and x/v1/ stays as it is.
		properties.put("api.url.time", apiUrl.endsWith("/") ? apiUrl : apiUrl + "/");
		// The override works as it does for the API URL; if neither source gives a value, the key
		// maps to null.
		properties.put("chats.server.url", System.getProperty("syrefen.chats.url", file.getProperty("chats.server.url")));

		// parseLong and parseInt throw NumberFormatException on a missing or non-numeric value.
		// parseBoolean returns false for anything but true in any letter case, including a missing
		// key.
		properties.put("app.id", Long.parseLong(file.getProperty("app.id")));
		properties.put("app.debug", Boolean.parseBoolean(file.getProperty("app.debug")));
		properties.put("app.auth.pinLength", Integer.parseInt(file.getProperty("app.auth.pinLength")));
		properties.put("app.key.vk", Integer.parseInt(file.getProperty("app.key.vk")));
		// split keeps spaces and drops trailing empty strings: en,ru gives two entries, while an
		// empty value gives one empty string.
		properties.put("app.languages.supported", file.getProperty("app.languages.supported").split(","));
		// This is not read from the file; it is always type NONE with an empty value.
		properties.put("app.advertisement", new AppAdvertisement(AppAdvertisement.Type.NONE, ""));
		// notifications.azureTags must be present. An empty value gives no tags, where split would
		// have given one empty tag.
		final String tags = file.getProperty("notifications.azureTags");
		properties.put("notifications.settings", new NotificationConfig(
				file.getProperty("notifications.firebaseAppId"),
				file.getProperty("notifications.firebaseApiKey"),
				file.getProperty("notifications.azureHub"),
				file.getProperty("notifications.azureConnectionString"),
				tags.isEmpty() ? new String[0] : tags.split(",")));
		return properties;
	}
}
