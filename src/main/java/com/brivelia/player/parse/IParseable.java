/*
 * Extends Parcelable so an item fits in a Bundle; parse returns the address to play from.
 */
package com.brivelia.player.parse;

import android.content.Context;
import android.os.Parcelable;

/**
 * Something ParseUrlTask can turn into a page address; it travels back to the caller in a Bundle.
 */
public interface IParseable extends Parcelable {
    String parse(Context context);
}
