// Stand-in for the dik arch library.
package dik.arch;

public final class Da {
    public static boolean DEBUG;
}
