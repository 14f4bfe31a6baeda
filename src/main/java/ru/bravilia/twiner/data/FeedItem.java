/*
 * Holds one feed entry. DataManager fills its package-private fields from a feed response, and the
 * UI reads them through getters. Layout helpers derive aspect ratio, preview presence and video
 * status from the source type and the media type.
 */
package ru.bravilia.twiner.data;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.regex.Pattern;

public class FeedItem implements Serializable {

    Source source;
    MediaType mediaType;

    String guid;
    String previewUrl;
    String url;
    String title;
    String description;
    String author;
    Date date;

    private static Pattern sizePattern = Pattern.compile("^size=(\\d+)x(\\d+)$");

    public String getGuid() {
        return guid;
    }

    public Source getSource() {
        return source;
    }

    /**
     * YouTube sources give 16:9, about 1.78; every other type, UNKNOWN included, gives a square 1.
     * Throws if source is null.
     */
    public float getAspectRatio() {
        if (this.getSource().getType() == SourceType.YOUTUBE)
            return 16f / 9f;
        else
            return 1f;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    /**
     * Parsed on every call rather than stored.
     */
    public Uri getUri() {
        return Uri.parse(this.url);
    }

    public Date getDate() {
        return date;
    }

    public String getAuthor() {
        return author;
    }

    public boolean hasPreview() {
        return !TextUtils.isEmpty(previewUrl);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isVideo() {
        return this.mediaType == MediaType.VIDEO;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    /**
     * Widens the int hashCode to long.
     */
    public long getStableId() {
        return this.hashCode();
    }
}
