// Stand-in for the MSA device-id library's JLibrary (outside code): the entry that loads the
// library's native part.
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Library entry; the stand-in has no native part, so there is nothing to load.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
