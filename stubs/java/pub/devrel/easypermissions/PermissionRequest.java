// Stand-in for easypermissions' PermissionRequest (see pub.devrel.easypermissions.EasyPermissions): what to ask
// for, for which fragment, and the rationale shown first when Android says one should be.
package pub.devrel.easypermissions;

import android.app.Fragment;

public final class PermissionRequest {
    final Fragment host;
    final int requestCode;
    final String[] perms;
    final String rationale;
    final int theme;

    private PermissionRequest(Builder b) {
        host = b.host;
        requestCode = b.requestCode;
        perms = b.perms.clone();
        rationale = b.rationale;
        theme = b.theme;
    }

    public static final class Builder {
        private final Fragment host;
        private final int requestCode;
        private final String[] perms;
        private String rationale;
        private int theme;

        public Builder(Fragment fragment, int requestCode, String... perms) {
            this.host = fragment;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /** Theme of the rationale dialog. */
        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
