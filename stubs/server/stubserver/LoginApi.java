// Part of the stand-in server (see StubServer): login, registration and password reset, and the login socket.
package stubserver;

class LoginApi {
    static void register() {
    }
}
