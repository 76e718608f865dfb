/*
 * Requests one runtime permission under REQUEST_CODE when ContextCompat reports it not granted;
 * the answer arrives later in the activity's onRequestPermissionsResult.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    /** Answered by no branch of the screens' onRequestPermissionsResult, which acts on 23 and 15. */
    public static final int REQUEST_CODE = 100;

    /** Asks for the permission when it is not granted. */
    public static void check(Activity activity, String permission) {
        // An already granted permission means no request and no callback at all.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }
}
