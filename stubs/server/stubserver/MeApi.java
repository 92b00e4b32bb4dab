// Part of the stand-in server (see StubServer): the me tab: dashboard, QR card, trust, popularity, praise, profile details.
package stubserver;

class MeApi {
    static void register() {
    }
}
