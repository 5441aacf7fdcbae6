// Stand-in for the dlessa Leadbolt library.
package dlessa.android.leadbolt;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public final class Leadbolt {
    public static boolean DEBUG;

    public static boolean isEnabled(Context context) {
        final Resources res = context.getResources();
        return res.getBoolean(res.getIdentifier("leadbolt__enabled", "bool", context.getPackageName()));
    }

    public static String getApiKey(Context context) {
        final Resources res = context.getResources();
        final String key = res.getString(res.getIdentifier("leadbolt__api_key", "string", context.getPackageName()));
        return TextUtils.isEmpty(key) ? null : key;
    }
}
