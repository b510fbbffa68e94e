/*
 * Checks a set of runtime permissions and asks the system only for those not yet granted, all
 * under request code 10. requestAllPermission covers phone state, fine location, calls and
 * storage, and ignores the result. requestLocationCallPermission reports whether location and
 * calls are already held.
 */
package mitavel.doit_sundarbazar_lumjung.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for the runtime permissions that the screens use.
 */
public class SetPermission {
    private static final int REQUEST_PERMISSIONS = 10;

    public void requestAllPermission(Activity activity) {
        request(activity, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Returns whether location and calls are already granted; when not, asks for the ones missing.
     */
    public boolean requestLocationCallPermission(Activity activity) {
        return request(activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
    }

    /**
     * Returns the state before asking. The prompt is asynchronous, so false means a prompt was
     * shown and the answer comes later. For example, with location granted but calls not, only
     * CALL_PHONE is requested and false comes back.
     */
    private boolean request(Activity activity, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
        return missing.isEmpty();
    }
}
