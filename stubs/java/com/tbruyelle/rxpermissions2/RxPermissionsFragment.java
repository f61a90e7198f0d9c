// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions2), which no registry here serves.
// RxPermissionsFragment: the headless fragment RxPermissions adds to the activity to request
// permissions and receive the answers.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each request's callback in this instance under its own code, counting up from 42. Unlike
 * the library's fragment, it does not retain itself across configuration changes.
 */
public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(Map<String, Permission> results);
    }

    private final SparseArray<Callback> mPending = new SparseArray<>();
    private int mNextRequestCode = 42;

    void request(String[] permissions, Callback callback) {
        int requestCode = mNextRequestCode++;
        mPending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = mPending.get(requestCode);
        if (callback == null) {
            return;
        }
        mPending.remove(requestCode);
        Map<String, Permission> results = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            results.put(permissions[i], new Permission(permissions[i], granted,
                    !granted && shouldShowRequestPermissionRationale(permissions[i])));
        }
        callback.onResult(results);
    }
}
