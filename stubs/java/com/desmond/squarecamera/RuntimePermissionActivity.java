// A plain stand-in for the outside SquareCamera library (a square camera screen over android.hardware.Camera), written from its callers.
package com.desmond.squarecamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Asks the user for one permission and finishes with RESULT_OK and the boolean extra
 * "requested_permission": whether it is granted. Started for a result by z().
 */
public class RuntimePermissionActivity extends Activity {

    private static final String EXTRA = "requested_permission";
    private static final int REQUEST_CODE = 1;

    public static void z(Fragment fragment, int requestCode, String permission) {
        Intent intent = new Intent(fragment.getActivity(), RuntimePermissionActivity.class);
        intent.putExtra(EXTRA, permission);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String permission = getIntent().getStringExtra(EXTRA);
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            finishWith(true);
        } else {
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            finishWith(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void finishWith(boolean granted) {
        Intent result = new Intent();
        result.putExtra(EXTRA, granted);
        setResult(RESULT_OK, result);
        finish();
    }
}
