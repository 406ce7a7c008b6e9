/*
 * A parcelable pair of definition and page address that ParseUrlTask can parse; here parse just
 * returns the stored address, with no network work. Equality and hash cover both fields, so the
 * same address at two definitions counts as two entries.
 */
package com.brivelia.player.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivelia.player.parse.IParseable;
import com.brivelia.player.view.PlatformHelper;

/**
 * One play address of a video: its definition (0 to 6) and the page address that parsing starts
 * from.
 */
public class VideoUrl implements IParseable {

    public int definition;
    private final String url;

    public VideoUrl(int definition, String url) {
        this.definition = definition;
        this.url = url;
    }

    public String getDisplayName(Context context) {
        // The context is not used; the name comes from the definition alone.
        return PlatformHelper.getDefinitionName(definition);
    }

    @Override
    public String parse(Context context) {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoUrl && ((VideoUrl) o).definition == definition
                && TextUtils.equals(((VideoUrl) o).url, url);
    }

    @Override
    public int hashCode() {
        // Example: definition 3 with a null url hashes to 3, matching TextUtils.equals, which
        // treats two nulls as equal.
        return url != null ? url.hashCode() + definition : definition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Creator reads the fields back in this same order, int first and then string.
        dest.writeInt(definition);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<VideoUrl> CREATOR = new Parcelable.Creator<VideoUrl>() {
        @Override
        public VideoUrl createFromParcel(Parcel source) {
            return new VideoUrl(source.readInt(), source.readString());
        }

        @Override
        public VideoUrl[] newArray(int size) {
            return new VideoUrl[size];
        }
    };
}
