package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Stand-in for the VLC engine's EventHandler: sends each engine event, as the int "event" in a
 * Message's bundle (with its float "data" where it has one), to every added handler.
 */
public class EventHandler {
	private static final EventHandler INSTANCE = new EventHandler();
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	public static EventHandler getInstance() {
		return INSTANCE;
	}

	public synchronized void addHandler(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	synchronized void callback(int event) {
		callback(event, null);
	}

	/** With the event's float "data" too, where it is not null. */
	synchronized void callback(int event, Float value) {
		for (Handler handler : handlers) {
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("event", event);
			if (value != null) {
				data.putFloat("data", value);
			}
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}
