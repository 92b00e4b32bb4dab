/*
 * Checks MainActivity with a stored session. It must stay open with its tab bar shown, send the
 * device's language to the server, and offer an upgrade when the server reports a newer version.
 * StubServer.state lasts across tests in the JVM, so the @After puts the version back to 1.0 for
 * the tests that follow.
 */
package com.branorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.branorel.mainframe.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.StubServer;

public class MainActivityTest extends AppTestBase {

    @After
    public void restoreVersion() {
        StubServer.state.versionCode = "1.0";
    }

    @Test
    public void sessionShowsTabBarAndSyncsLanguage() throws Exception {
        State.User user = signedIn("tabs@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_wo).getVisibility());
        assertTrue(main.findViewById(R.id.tv_main_xx).isSelected());
        String language = main.getString(R.string.fanduanyuyan);
        // user.language is the server's record, updated from another thread, so it is polled until
        // it equals R.string.fanduanyuyan.
        waitFor("the language sync", () -> language.equals(user.language));
    }

    @Test
    public void newerVersionOnServerIsOffered() throws Exception {
        signedIn("version@example.com");
        StubServer.state.versionCode = "2.0";
        Robolectric.buildActivity(MainActivity.class).setup();
        // The tab's loading dialog shows first; the upgrade dialog is the one with a message.
        waitFor("the upgrade dialog", () -> !dialogMessages().isEmpty());
        assertTrue(dialogMessages().get(0).endsWith("2.0"));
    }
}
