// Stand-in for Piano Composer: a local meter; each execute() counts one view; while the meter is active it sends the counter module of a guest's or a signed-in reader's state (the articles-left banner); once MAX_VIEWS are used, the meter expires and the paywall blocks.
package io.piano.android.composer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import io.piano.android.composer.exception.ComposerException;
import io.piano.android.composer.exception.ComposerExceptionListener;
import io.piano.android.composer.model.ActiveMeter;
import io.piano.android.composer.model.MeterActive;
import io.piano.android.composer.model.MeterExpired;
import io.piano.android.composer.model.NonSite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Composer {
	public static final int MAX_VIEWS = 10;
	private final Context context;
	private final Map<String, Object> params = new HashMap<>();
	private final Map<String, String> customVariables = new HashMap<>();
	private final List<EventTypeListener<?>> listeners = new ArrayList<>();
	private final List<ComposerExceptionListener> exceptionListeners = new ArrayList<>();

	public Composer(Context context, String aid, boolean sandbox) {
		this.context = context.getApplicationContext();
		params.put("aid", aid);
		params.put("sandbox", sandbox);
	}

	private Composer put(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public Composer userToken(String v) { return put("userToken", v); }
	public Composer tag(String v) { return put("tag", v); }
	public Composer debug(boolean v) { return put("debug", v); }
	public Composer zone(String v) { return put("zone", v); }
	public Composer contentSection(String v) { return put("contentSection", v); }
	public Composer contentCreated(String v) { return put("contentCreated", v); }
	public Composer contentAuthor(String v) { return put("contentAuthor", v); }
	public Composer url(String v) { return put("url", v); }
	public Composer contentIsNative(boolean v) { return put("contentIsNative", v); }
	public Composer tags(List<String> v) { return put("tags", v); }

	public Composer customVariable(String name, String value) {
		customVariables.put(name, value);
		return this;
	}

	public Composer addListener(EventTypeListener<?> listener) {
		listeners.add(listener);
		return this;
	}

	public Composer addExceptionListener(ComposerExceptionListener listener) {
		exceptionListeners.add(listener);
		return this;
	}

	// Counts this view and answers on the main thread, as the events of a composer request arrive after execute().
	public void execute() {
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				SharedPreferences meter = context.getSharedPreferences("piano_meter", Context.MODE_PRIVATE);
				int views = meter.getInt("views", 0) + 1;
				meter.edit().putInt("views", views).apply();
				String state = String.valueOf(customVariables.get("userState")).trim().toLowerCase();
				List<ActiveMeter> meters = Collections.singletonList(new ActiveMeter(views, Math.max(MAX_VIEWS - views, 0), MAX_VIEWS, views));
				if (views <= MAX_VIEWS) {
					fire(MeterActiveListener.class, new MeterActive(views, MAX_VIEWS - views, MAX_VIEWS, views));
					// the counter modules on which the app shows the articles-left banner
					if (state.equals("anon")) fire(NonSiteListener.class, new NonSite("anonarticlecounter", meters));
					if (state.equals("lgdin")) fire(NonSiteListener.class, new NonSite("logedin article counter", meters));
					return;
				}
				fire(MeterExpiredListener.class, new MeterExpired(views, 0, MAX_VIEWS, views));
				// the template modules on which the app hides the article body
				if (state.equals("anon") || state.equals("lgdin")) {
					fire(NonSiteListener.class, new NonSite("show" + state + "template", meters));
				}
			} catch (RuntimeException e) {
				for (ComposerExceptionListener l : exceptionListeners) l.onComposerException(new ComposerException(e));
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T> void fire(Class<? extends EventTypeListener<T>> type, T event) {
		for (EventTypeListener<?> l : listeners) {
			if (type.isInstance(l)) ((EventTypeListener<T>) l).onExecuted(event);
		}
	}
}
