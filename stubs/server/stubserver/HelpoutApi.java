// Part of the stand-in server (see StubServer): the helpout tab's endpoints (needs, offers, exchanges, treasure).
package stubserver;

class HelpoutApi {
    static void register() {
    }
}
