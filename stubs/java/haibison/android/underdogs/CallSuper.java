// Stand-in for the haibison underdogs library.
package haibison.android.underdogs;

public @interface CallSuper {
}
