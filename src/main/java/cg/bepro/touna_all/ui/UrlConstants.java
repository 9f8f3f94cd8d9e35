/*
 * Holds the # sign percent-encoded by Uri.encode, as %23, for building URI strings.
 */
package cg.bepro.touna_all.ui;

import android.net.Uri;

public class UrlConstants {
    public final static String encodedHash = Uri.encode("#");
}
