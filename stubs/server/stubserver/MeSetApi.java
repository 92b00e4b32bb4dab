// Part of the stand-in server (see StubServer): the me tab: social circle, requests, interests, settings, privacy, feedback.
package stubserver;

class MeSetApi {
    static void register() {
    }
}
