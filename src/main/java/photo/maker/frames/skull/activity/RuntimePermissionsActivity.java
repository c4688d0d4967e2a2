/*
 * Lets subclasses ask for runtime permissions and get one answer per request code.
 * requestAppPermissions asks the system only for permissions not yet held; when none are missing
 * it answers synchronously, before returning. Otherwise the system's reply arrives in
 * onRequestPermissionsResult, which counts the request as granted only if every result is a grant.
 */
package photo.maker.frames.skull.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Base of the screens that need runtime permissions. A request answers through
 * onPermissionsGranted or onPermissionsDenied with its request code, at once when every
 * permission is already held.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    public void requestAppPermissions(String[] permissions, int requestCode) {
        // Only permissions not yet held are requested, so the system dialog lists just those.
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onPermissionsGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    public void requestStoragePermission() {
        requestAppPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was cancelled, which counts as a denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // A single refusal makes the whole request count as denied.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }
}
