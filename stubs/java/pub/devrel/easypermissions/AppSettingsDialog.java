// Stand-in for easypermissions' AppSettingsDialog (see pub.devrel.easypermissions.EasyPermissions): a dialog that
// says why the permissions are needed and, on OK, opens this app's screen in the system settings.
package pub.devrel.easypermissions;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class AppSettingsDialog {
    private static final int SETTINGS_REQ_CODE = 16061;

    private final Fragment host;
    private final String rationale, title;
    private final int theme;

    private AppSettingsDialog(Builder b) {
        host = b.host;
        rationale = b.rationale;
        title = b.title;
        theme = b.theme;
    }

    /**
     * Cancel here only closes the dialog, so the fragment gets no onActivityResult, unlike
     * easypermissions, whose holder activity also returns a result on cancel.
     */
    public void show() {
        if (host.getActivity() == null) return;
        new AlertDialog.Builder(host.getActivity(), theme)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getActivity().getPackageName(), null));
                        host.startActivityForResult(settings, SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Fragment host;
        private String rationale, title;
        private int theme;

        public Builder(Fragment fragment) {
            host = fragment;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setThemeResId(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * A title or rationale left unset stays null, so the dialog shows none; easypermissions
         * fills in its default strings.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
