/*
 * Defines one custom permission name constant, nested as Manifest.permission.
 */
package ie.garlabex.carcompanion;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ie.garlabex.fyp.permission.C2D_MESSAGE";
    }
}
