package stubs;

import java.security.Permission;

/**
 * Part of the Android stand-in: on a device System.exit ends the app's process. Here the app
 * shares the JVM with its host, so the call is recorded and turned into an exception instead.
 */
public final class ExitTrap extends SecurityManager {
    public static volatile boolean called;

    static final class ExitException extends SecurityException {
        ExitException(int status) {
            super("System.exit(" + status + ")");
        }
    }

    @SuppressWarnings("removal")
    static void install() {
        try {
            System.setSecurityManager(new ExitTrap());
        } catch (UnsupportedOperationException e) {
            System.err.println("System.exit can't be trapped on this JVM: " + e);
        }
    }

    static boolean isExit(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ExitException) return true;
        }
        return false;
    }

    private static boolean fromApp() {
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            if (e.getClassName().startsWith("sy.doorplay.")) return true;
        }
        return false;
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        if (!fromApp()) return;
        called = true;
        throw new ExitException(status);
    }
}
