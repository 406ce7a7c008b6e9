/*
 * A plain serializable record of one video's fields, all kept as strings, including its image and
 * play addresses and ids.
 */
package com.brivelia.c2dx.health.model;

import java.io.Serializable;

/**
 * One video, as JsonItemParser reads it.
 */
public class VodItem implements Serializable {
	
	public String title;
	public String label;
	public String hits;
	public String duration;
	public String action;
	public String imageUrl;
	public String uuid;
	public String date;
	public String playUrl;
	public String vid;
	
}
