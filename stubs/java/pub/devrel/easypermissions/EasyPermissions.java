// Stand-in for easypermissions (pub.devrel.easypermissions): the release that takes an android.app.Fragment (1.x,
// before AndroidX) is not served by any registry; only the members the app calls. Android's permission dialog is
// a device UI: a request is answered as the package's permissions stand (ContextCompat.checkSelfPermission; under
// Robolectric, what the test granted), on the main looper, through the fragment's onRequestPermissionsResult, which
// hands it back to onRequestPermissionsResult here; that tells the PermissionCallbacks what was granted and denied.
// When Android says a rationale should be shown, the rationale dialog comes first (cancel there is a denial).
package pub.devrel.easypermissions;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(final PermissionRequest request) {
        final Fragment host = request.host;
        Context context = host.getActivity();
        if (context == null) return;
        if (hasPermissions(context, request.perms)) {
            int[] granted = new int[request.perms.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(request.requestCode, request.perms, granted, host);
            return;
        }
        boolean rationale = false;
        for (String perm : request.perms) rationale |= host.shouldShowRequestPermissionRationale(perm);
        if (!rationale || request.rationale == null) {
            ask(request);
            return;
        }
        new AlertDialog.Builder(context, request.theme)
                .setMessage(request.rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask(request);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(request.requestCode, Arrays.asList(request.perms));
                        }
                    }
                })
                .show();
    }

    /** The system's answer: each permission as the package holds it now. */
    private static void ask(final PermissionRequest request) {
        final int[] results = new int[request.perms.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(request.host.getActivity(), request.perms[i]);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.host.onRequestPermissionsResult(request.requestCode, request.perms, results);
            }
        });
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[i]);
            else denied.add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) continue;
            if (!granted.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
        }
    }

    /** Whether Android will no longer ask the user for one of these (denied) permissions: it wants no rationale. */
    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> perms) {
        for (String perm : perms) {
            if (!host.shouldShowRequestPermissionRationale(perm)) return true;
        }
        return false;
    }
}
