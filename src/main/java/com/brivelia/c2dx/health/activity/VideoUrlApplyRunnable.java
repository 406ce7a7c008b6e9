/*
 * Runs on the UI thread with the URL list that VideoUrlLoadRunnable loaded. It stores the list on
 * the player, fills menu item 4 with each URL's definition, picks the saved clarity limited to the
 * last index and passes that URL to parseVideoUrl. A null or empty list shows a short failure
 * toast.
 */
package com.brivelia.c2dx.health.activity;

import com.brivelia.dev.common.prefs.PlayerPrefs;
import com.brivelia.dev.common.widget.ToastMaker;
import com.brivelia.player.model.MenuItem;
import com.brivelia.player.model.VideoUrl;

import java.util.ArrayList;

class VideoUrlApplyRunnable implements Runnable {
	private final ArrayList urls ;
	final VideoUrlLoadRunnable loader;
	
	VideoUrlApplyRunnable(VideoUrlLoadRunnable loader,ArrayList list) {
		this.loader = loader ;
		this.urls = list ;
	}

	@Override
	public void run() {
		// Any throwable, for example from menuItems having fewer than five entries, is printed and
		// swallowed.
		try {
			if (this.urls != null && !this.urls.isEmpty()) {
				loader.player.urlList = this.urls ;
				int clarity = PlayerPrefs.getClarity(loader.player.getApplicationContext());
				// With 3 URLs, a saved clarity of 5 becomes index 2.
				clarity = clarity > loader.player.urlList.size() - 1 ? loader.player.urlList.size() - 1 : clarity ;
				if (loader.player.urlList != null && !loader.player.urlList.isEmpty()) {
                    ArrayList<Integer> data = new ArrayList<Integer>();
                    for (VideoUrl url : (ArrayList<VideoUrl>) loader.player.urlList) {
                        data.add(url.definition);
                    }
					((MenuItem) loader.player.menuItems.get(4)).setOptions(data);
				}
				loader.player.currentUrl = (VideoUrl) loader.player.urlList.get(clarity);
				loader.player.parseVideoUrl(loader.player.currentUrl) ;
			} else {
				ToastMaker.makeText(loader.player, "播放失败", 1000).show() ;
			}
		} catch (Throwable t) {
			t.printStackTrace() ;
		}
	}
}
