// Part of the stand-in server (see StubServer): another user's page and my skills, social-circle picker and birth details.
package stubserver;

class AccountApi {
    static void register() {
    }
}
