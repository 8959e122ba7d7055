package unnamed;

import android.content.Context;

/**
 * Tells whether this app holds a permission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
public final class SelfPermissions {

    private SelfPermissions() {
    }

    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
