// Stand-in for GalleryFinal's ThemeConfig (see cn.finalteam.galleryfinal.GalleryFinal): the picker's
// look, which the stand-in picker has none of.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static class Builder {
        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
