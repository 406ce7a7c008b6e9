package org.videolan.libvlc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the VLC engine's MediaList: holds media addresses and their options.
 */
public class MediaList {
	private final ArrayList<String> media = new ArrayList<String>();
	private final HashMap<Object, Object> params = new HashMap<Object, Object>();

	/**
	 * The LibVLC is ignored here; VLC's MediaList keeps it to build its media.
	 */
	public MediaList(LibVLC libVLC) {
	}

	public void add(String mrl, String[] options) {
		media.add(mrl);
	}

	@SuppressWarnings("unchecked")
	public void addParams(Map options) {
		if (options != null) {
			params.putAll(options);
		}
	}

	public void clear() {
		media.clear();
		params.clear();
	}
}
