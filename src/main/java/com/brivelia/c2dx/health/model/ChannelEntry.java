/*
 * Serializable holder of a channel entry's string fields; toString joins title, uuid and channel
 * with " / ", showing null when unset.
 */
package com.brivelia.c2dx.health.model;

import java.io.Serializable;

public class ChannelEntry implements Serializable {
	
	public String title;
	public String uuid;
	public String desc;
	public String channel;
	public String cid;
	public String action;
	public String tag;
	
	@Override
	public String toString() {
		return title + " / " + uuid + " / " + channel;
	}
	
}
