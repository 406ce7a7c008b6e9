/*
 * Applies the HealthPlayer's loading and playback results on the handler's thread, touching that
 * player's fields directly. Message 1 fills the list and plays currentIndex, 2 does the same after
 * appending cachedList, 3 only appends cachedList, 4 hides the list, and 16777215 sets the video
 * path. Every message is ignored once the activity behind the weak reference has been cleared.
 */
package com.brivelia.c2dx.health.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivelia.c2dx.health.R;
import com.brivelia.player.model.VideoUrl;

import java.lang.ref.WeakReference;

class PlayerHandler extends Handler {

	final HealthPlayer healthPlayer;
	private WeakReference activityRef;

	public PlayerHandler(final HealthPlayer player, final Activity activity) {
		healthPlayer = player;
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(final Message msg) {
		if (activityRef == null || activityRef.get() == null) {
			return;
		}
		switch (msg.what) {
			case 0:
				healthPlayer.showToast(healthPlayer.getString(R.string.get_data_fail));
				break;
			case 1: {
				// totalCount, turned into a string, fills the count placeholder in for_number_ji.
				healthPlayer.vodCountView.setText(String.format(healthPlayer.getString(R.string.for_number_ji), healthPlayer.totalCount + ""));
				// hasLoaded goes true once vodList holds at least totalCount items, e.g. 30 of 30;
				// PlayerScrollListener then stops asking for more pages.
				if (healthPlayer.vodList.size() >= healthPlayer.totalCount) {
					healthPlayer.hasLoaded = true;
				}
				// The adapter is made once and filled from vodList at creation; later pages enter
				// through the cachedList branches of cases 2 and 3, so entries are not added
				// twice.
				if (healthPlayer.adapter == null) {
					healthPlayer.adapter = new VodAdapter(healthPlayer, (Context) activityRef.get());
					healthPlayer.vodListView.setAdapter(healthPlayer.adapter);
					healthPlayer.adapter.addAll(healthPlayer.vodList);
				}
				// The slide-in animation runs only if the list is not already showing.
				if (!healthPlayer.listLayout.isShown()) {
					healthPlayer.listLayout.setVisibility(View.VISIBLE);
					healthPlayer.listLayout.startAnimation(healthPlayer.slideInAnimation);
				}
				healthPlayer.vodListView.requestFocus();
				// Plays the entry at currentIndex after focus has moved to the list.
				healthPlayer.playIndex(healthPlayer.currentIndex);
				break;
			}
			// Case 2 is like case 1 but also adds cachedList and scrolls to the selection before
			// playing. hasLoaded is checked after the append.
			case 2: {
				healthPlayer.vodCountView.setText(String.format(healthPlayer.getString(R.string.for_number_ji), healthPlayer.totalCount + ""));
				if (healthPlayer.adapter == null) {
					healthPlayer.adapter = new VodAdapter(healthPlayer, (Context) activityRef.get());
					healthPlayer.vodListView.setAdapter(healthPlayer.adapter);
					healthPlayer.adapter.addAll(healthPlayer.vodList);
				}
				if (healthPlayer.cachedList != null) {
					// cachedList goes into vodList and the adapter alike, keeping the two in the
					// same order and size.
					healthPlayer.vodList.addAll(healthPlayer.cachedList);
					healthPlayer.adapter.addAll(healthPlayer.cachedList);
					healthPlayer.adapter.notifyDataSetChanged();
				}
				if (healthPlayer.vodList.size() >= healthPlayer.totalCount) {
					healthPlayer.hasLoaded = true;
				}
				if (!healthPlayer.listLayout.isShown()) {
					healthPlayer.listLayout.setVisibility(View.VISIBLE);
					healthPlayer.listLayout.startAnimation(healthPlayer.slideInAnimation);
				}
				healthPlayer.vodListView.requestFocus();
				healthPlayer.vodListView.setSelection(healthPlayer.currentIndex);
				healthPlayer.playIndex(healthPlayer.currentIndex);
				break;
			}
			// Case 3 appends a loaded page to both vodList and the adapter, then rechecks
			// hasLoaded.
			case 3: {
				if (healthPlayer.adapter == null) {
					healthPlayer.adapter = new VodAdapter(healthPlayer, (Context) activityRef.get());
					healthPlayer.vodListView.setAdapter(healthPlayer.adapter);
					healthPlayer.adapter.addAll(healthPlayer.vodList);
				}
				if (healthPlayer.cachedList != null) {
					healthPlayer.vodList.addAll(healthPlayer.cachedList);
					healthPlayer.adapter.addAll(healthPlayer.cachedList);
					healthPlayer.adapter.notifyDataSetChanged();
				}
				if (healthPlayer.vodList.size() >= healthPlayer.totalCount) {
					healthPlayer.hasLoaded = true;
				}
				break;
			}
			case 4:
				// Sent with a 5 s delay by the item click listener, so the list hides after that
				// long without another click.
				healthPlayer.hideVodList();
				break;
			// The bundle's PARSEABLE VideoUrl is compared with currentUrl, so a result for an
			// address the player has since left is dropped; msg.obj is taken as the String path.
			case 16777215: {
				Bundle bundle = msg.getData();
				VideoUrl local = (VideoUrl) bundle.get("PARSEABLE");
				if (healthPlayer.currentUrl.equals(local)) {
					String parseUrl = (String) msg.obj;
					// A null path or a missing videoView leaves playback unchanged.
					if (healthPlayer.videoView != null && parseUrl != null) {
						healthPlayer.videoView.setVideoPath(parseUrl, null);
					}
				}
				break;
			}
			default:
				break;
		}
	}
}
