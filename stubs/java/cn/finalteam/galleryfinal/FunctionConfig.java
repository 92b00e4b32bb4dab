// Stand-in for GalleryFinal's FunctionConfig (see cn.finalteam.galleryfinal.GalleryFinal): the
// picker's switches, kept as set.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private final boolean camera, edit, crop, rotate, cropSquare, preview;

    /**
     * The switches are only stored and never read back, unlike GalleryFinal's FunctionConfig,
     * which exposes them through getters.
     */
    FunctionConfig(Builder b) {
        camera = b.camera;
        edit = b.edit;
        crop = b.crop;
        rotate = b.rotate;
        cropSquare = b.cropSquare;
        preview = b.preview;
    }

    public static class Builder {
        private boolean camera, edit, crop, rotate, cropSquare, preview;

        public Builder setEnableCamera(boolean enable) {
            camera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            edit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            crop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            rotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean enable) {
            cropSquare = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            preview = enable;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
