/*
 * One observer serves one ensureEach call. No callback carries a request id, so an observer shared
 * by calls in flight gets their answers mixed.
 */
package permissions;

/**
 * Receives Permissions.ensureEach's answers: onNext once per permission, then onComplete with the
 * names not granted ("" when all are), then onGranted or onDenied.
 */
public interface PermissionsObserver {
    void onNext(Permission permission);

    void onComplete(String noGranted);

    void onGranted();

    void onDenied();
}
