package app.utils;

/**
 * Application wide used constants.
 */
public final class Constants {

    /**
     * Private so this holder of static constants is never instantiated.
     */
    private Constants() {
    }

    /**
     * The notification ID of the player.
     */
    public static final int NOTIFICATION_ID_PLAYER = 1;

    /**
     * The notification ID of the channel updater.
     */
    public static final int NOTIFICATION_ID_CHANNEL_UPDATER = 2;

    /**
     * The notification ID of the podcast updater.
     */
    public static final int NOTIFICATION_ID_PODCAST_UPDATER = 3;

    /**
     * Plain text MIME type.
     */
    public static final String MIME_TEXT_PLAIN = "text/plain";

    /**
     * The protocol scheme used by Microsoft Media Server.
     */
    public static final String PROTOCOL_MMS = "mms";

    /**
     * Name of the UTF-8 encoding.
     */
    public static final String UTF8 = "UTF-8";

    /**
     * The URL of the google play store entry of the app.
     */
    public static final String URL_GOOGLE_PLAY_STORE_APP =
            "https://play.google.com/store/apps/details?id=YOUR_APP_ID";

    /**
     * File extension of PLS playlists, given without a leading dot.
     */
    public static final String FILE_EXT_PLS = "pls";

    /**
     * File extension of HLS playlists, also without a leading dot.
     */
    public static final String FILE_EXT_M3U8 = "m3u8";

    /**
     * MIME type that identifies PLS playlists.
     */
    public static final String MEDIA_FORMAT_PLS_MIME_TYPE = "audio/x-scpls";

    /**
     * Name of the HTTP Live Streaming format.
     */
    public static final String MEDIA_FORMAT_HLS = "HLS";



}
