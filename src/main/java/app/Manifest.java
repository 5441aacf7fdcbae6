/*
 * Holds permission name strings built by prefixing BuildConfig.APPLICATION_ID and a dot, so each
 * name follows the build's application id.
 */
package app;

final public class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = BuildConfig.APPLICATION_ID + '.' + "permission.C2D_MESSAGE";
        public static final String GI3_E97F0800__FE8AC018_D1FA_4683_98C9_02D777CD118B__INTERNAL_BROADCAST = BuildConfig.APPLICATION_ID + '.' + "GI3_E97F0800__FE8AC018_D1FA_4683_98C9_02D777CD118B__INTERNAL_BROADCAST";
    }
}
