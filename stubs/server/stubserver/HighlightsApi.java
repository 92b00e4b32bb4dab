// Part of the stand-in server (see StubServer): the highlights tab's endpoints (posts, comments, likes).
package stubserver;

class HighlightsApi {
    static void register() {
    }
}
