/*
 * Builds web service URLs by appending a file name to the base URL from resources, with a new
 * Server on each getServer call.
 */
package app.services;

import android.content.Context;
import android.net.Uri;

import app.R;

public final class RadioWebService {
    public static final class ServerFactory {
        public static Server getServer(Context context) {
            return new Server(Uri.parse(context.getString(R.string.web_service__base_url)));
        }
    }

    public static final class Server {
        private final Uri baseUrl;

        private Server(Uri baseUrl) {
            this.baseUrl = baseUrl;
        }

        public Uri getUrlOfPrivacyPolicies(Context context) {
            return Uri.withAppendedPath(baseUrl, "privacy-policies.html");
        }

        public Uri getUrlOfAdSettings(Context context) {
            return Uri.withAppendedPath(baseUrl, "ad-settings.json");
        }
    }
}
