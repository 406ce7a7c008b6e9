/*
 * Empty marker interface; implementing it adds no methods, so it serves only as a type tag.
 */
package com.brivelia.player.Media;

public interface MediaOptionsMarker {
}
