// Part of the stand-in server (see StubServer): the talk tab's endpoints and the chat socket.
package stubserver;

class ChatApi {
    static void register() {
    }
}
