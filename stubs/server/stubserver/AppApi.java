// Part of the stand-in server (see StubServer): the app's start-up endpoints (version check,
// language) and the registration of every area's endpoints.
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.result;
import static stubserver.StubServer.state;

public class AppApi {
    static void register() {
        LoginApi.register();
        HomeApi.register();
        ChatApi.register();
        HighlightsApi.register();
        HelpoutApi.register();
        AccountApi.register();
        MeApi.register();
        MeSetApi.register();
        on("/app/personal/getVersion", req -> result(1, "version_code", state.versionCode, "app_name", state.appName));
        on("/app/user/upLanguage", req -> {
            State.User user = req.user();
            if (user == null) return result(-1002);
            user.language = req.p("language");
            return result(1);
        });
    }
}
