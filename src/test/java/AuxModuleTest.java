/*
 * Drives AuxModule's exported calls through the base class's run helper, which hands a command
 * line to the host, lets the app settle and returns what the call returned as a string. Every test
 * launches the host first. Dialogs are answered by clicking a labelled button or by going back,
 * and their outcome is read back through later calls. Side effects are checked on the host's event
 * log, on Robolectric shadows of system services and on views found in the top activity.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;

public class AuxModuleTest extends GameTestBase {

    /**
     * While the dialog is open, HasAnsweredDialog gives false and the message shows as a TextView.
     * The Ok button records response 1, and a plain Ok dialog starts no intent.
     */
    @Test
    public void okDialogIsAnsweredByItsButton() throws Exception {
        host.launch();
        run("call AuxModule.AuxModule_ShowMsgOk Title Hello");
        assertEquals("false", run("call AuxModule.AuxModule_HasAnsweredDialog"));
        assertTrue(host.screen().contains("TextView \"Hello\""));
        run("click Ok");
        assertEquals("true", run("call AuxModule.AuxModule_HasAnsweredDialog"));
        assertEquals("1", run("call AuxModule.AuxModule_GetLastReponse"));
        assertTrue(host.events.stream().noneMatch(event -> event.startsWith("intent started")));

        // Dismissing with back still counts as an answer, but it records response 0 rather than
        // the button's 1.
        run("call AuxModule.AuxModule_ShowMsgOk Title Again");
        run("back");
        assertEquals("true", run("call AuxModule.AuxModule_HasAnsweredDialog"));
        assertEquals("0", run("call AuxModule.AuxModule_GetLastReponse"));
    }

    /**
     * Yes starts an intent for the third argument and records 1. No records 2 and starts nothing,
     * so no event mentions that URL.
     */
    @Test
    public void yesRedirectsAndNoDoesNot() throws Exception {
        host.launch();
        run("call AuxModule.AuxModule_ShowMsgYesNoRedirectOnYes T M http://example.com/x");
        run("click Yes");
        assertTrue(started("http://example.com/x"));
        assertEquals("1", run("call AuxModule.AuxModule_GetLastReponse"));
        run("call AuxModule.AuxModule_ShowMsgOkRedirectOnOk T M http://example.com/y");
        run("click Ok");
        assertTrue(started("http://example.com/y"));
        run("call AuxModule.AuxModule_ShowMsgYesNoRedirectOnYes T M http://example.com/z");
        run("click No");
        assertEquals("2", run("call AuxModule.AuxModule_GetLastReponse"));
        assertTrue(host.events.stream().noneMatch(event -> event.contains("example.com/z")));
    }

    @Test
    public void networkCheckFollowsTheActiveNetwork() throws Exception {
        host.launch();
        assertEquals("true", run("call AuxModule.AuxModule_IsNetworkAvailable"));
        // Each call reads the current active network, so clearing it through the shadow turns the
        // next answer to false.
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("false", run("call AuxModule.AuxModule_IsNetworkAvailable"));
    }

    @Test
    public void userEmailIsReadCharByChar() throws Exception {
        host.launch();
        // With no account the call gives 0. Once the seven-character address is added it gives 7,
        // and each character is then read as its decimal char code by index.
        assertEquals("0", run("call AuxModule.AuxModule_ObtainUserEmail"));
        run("account ab@x.io");
        assertEquals("7", run("call AuxModule.AuxModule_ObtainUserEmail"));
        assertEquals(String.valueOf((int) 'b'), run("call AuxModule.AuxModule_GetUserEmailCharAt 1"));
    }

    @Test
    public void notificationIsPostedWithTheGamesIcon() throws Exception {
        host.launch();
        run("call AuxModule.AuxModule_SendNotification Title Message Sub");
        // The icon check turns the notification's small-icon resource id back into its entry name.
        Notification notification = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("icon_old", host.app.getResources().getResourceEntryName(notification.getSmallIcon().getResId()));
    }

    @Test
    public void subscribeDialogOpensAndCloses() throws Exception {
        host.launch();
        run("call AuxModule.AuxModule_AskToSubscribe Join Subscribe?");
        assertTrue(host.screen().contains("TextView \"Subscribe?\""));
        run("click Yes");
        assertNull(host.dialog());
    }

    @Test
    public void webViewShowsTheUrlAndHides() throws Exception {
        host.launch();
        // The web view is added to the top activity's view tree and loaded with the given URL.
        // Hiding it removes it from the tree, so the class lookup then finds none.
        run("call AuxModule.AuxModule_ShowWebView http://example.com/more");
        WebView web = view(WebView.class);
        assertEquals("http://example.com/more", shadowOf(web).getLastLoadedUrl());
        run("call AuxModule.AuxModule_HideWebView");
        assertNull(view(WebView.class));
    }

    @Test
    public void intPreferencesKeepValuesAndGiveTheDefault() throws Exception {
        host.launch();
        // A key that was never set gives back the second argument as its default.
        run("call AuxModule.AuxModule_SetInt level 4");
        assertEquals("4", run("call AuxModule.AuxModule_GetInt level 0"));
        assertEquals("7", run("call AuxModule.AuxModule_GetInt missing 7"));
    }
}
