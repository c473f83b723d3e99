/*
 * ensureEach reports permissions already held at once and asks the system for the rest through a
 * new RequestFragment. That fragment keeps the observer until onRequestPermissionsResult arrives,
 * then reports each asked permission, closes the sequence and removes itself, so each call with
 * something missing adds one short-lived fragment.
 */
package permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions and reports each answer to a PermissionsObserver. The system's answer comes
 * back to a headless fragment of its own, so the activity's own result handling is left alone.
 */
public class Permissions {
    private static final String FRAGMENT_TAG = "permissions.Permissions";
    /**
     * One fixed code serves every request: the system returns a fragment's results to that
     * fragment, so the code is never checked.
     */
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public Permissions(Activity activity) {
        this.activity = activity;
    }

    public void ensureEach(PermissionsObserver observer, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                observer.onNext(new Permission(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        // When nothing is missing, the whole sequence runs synchronously with an empty list and no
        // fragment is added.
        if (missing.isEmpty()) {
            observer.onComplete("");
            observer.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.observer = observer;
        // commitNow attaches the fragment before the next line runs, because
        // Fragment.requestPermissions throws IllegalStateException on a fragment that is not
        // attached to an activity.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static class RequestFragment extends Fragment {
        PermissionsObserver observer;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> noGranted = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    noGranted.add(permissions[i]);
                }
                observer.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            // Names are joined by commas with no spaces, e.g.
            // "android.permission.CAMERA,android.permission.READ_CONTACTS"; permissions held
            // before the request never appear in this list.
            observer.onComplete(TextUtils.join(",", noGranted));
            if (noGranted.isEmpty()) {
                observer.onGranted();
            } else {
                observer.onDenied();
            }
            // commitAllowingStateLoss is used because the answer can arrive after the activity has
            // saved its state, when a plain commit would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
