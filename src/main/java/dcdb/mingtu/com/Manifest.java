/*
 * Declares the app-specific push message permission name as a string constant.
 */
package dcdb.mingtu.com;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "dcdb.mingtu.com.permission.JPUSH_MESSAGE";
    }
}
