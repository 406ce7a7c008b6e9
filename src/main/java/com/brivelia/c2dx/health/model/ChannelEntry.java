package com.brivelia.c2dx.health.model;

import java.io.Serializable;

/**
 * Has no explicit serialVersionUID, so the default one changes whenever the fields change.
 */
public class ChannelEntry implements Serializable {
	
	public String title;
	public String uuid;
	public String desc;
	public String channel;
	
	@Override
	public String toString() {
		return title + " / " + uuid + " / " + channel;
	}
	
}
