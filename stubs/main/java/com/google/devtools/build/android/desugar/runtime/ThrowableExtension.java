// Stand-in for the desugar runtime's ThrowableExtension (outside code, not served): the helper
// desugared code calls to print a throwable.
package com.google.devtools.build.android.desugar.runtime;

/**
 * Prints a throwable's stack trace the plain JVM way.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
