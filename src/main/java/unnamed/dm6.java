package unnamed;

/**
 * Minified name of Moxy's presenter type (kept by older Moxy in the binders; Moxy 2.2 stores every
 * presenter the LOCAL way, per view, and takes no type).
 */
public enum dm6 {
    LOCAL
}
