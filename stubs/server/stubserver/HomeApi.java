// Part of the stand-in server (see StubServer): the home tab's endpoints (home feed, notices, refuel messages, quiz, evaluation invites, XinFu card).
package stubserver;

class HomeApi {
    static void register() {
    }
}
