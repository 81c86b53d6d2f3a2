/*
 * Holds the app's permission name as a constant for code to reference.
 */
package com.galveria.wallpix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galveria.wallpix.permission.C2D_MESSAGE";
    }
}
