/*
 * Chooses whether ScaleAnimator enlarges, shrinks by the reciprocal, or restores scale.
 */
package com.brivelia.c2dx.health.anim;

public enum ScaleType {
	LARGE, SMALE, NORMAL
}
