/*
 * Covers what launching BxActivity sets up and how the install referrer flows. A launch fetches
 * the app config from the ad server, reports the main screen and marks the install reported once
 * the server accepts the report. A referrer broadcast is stored and forwarded to the analytics
 * receiver. Tests that must change the device before the activity starts call setUpDevice and
 * launchApp separately instead of launch.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.BxLanguage.BxLanguage;
import com.cytelor.marmalade.bxcustom.BxActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.pelvedex.imotracking.ImoTrackingSdk;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.util.PreferencesManager;

import org.junit.Test;
import java.util.List;

public class LaunchTest extends GameTestBase {

    @Test
    public void launchSetsUpTheGameAndReportsTheScreen() throws Exception {
        host.launch();
        BxActivity activity = (BxActivity) host.top();
        assertTrue(BxActivity.isAppRunning());
        assertEquals(100, ImoTrackingSdk.getAppConfig().getInterstitialAdPercents());
        assertTrue(hit("/screens name=MainScreen"));
        assertTrue(PreferencesManager.getInstance(activity).isReported());
        assertEquals("en", BxLanguage.language);
        assertEquals(AdSize.SMART_BANNER, view(AdView.class).getAdSize());
        assertEquals(View.INVISIBLE, activity._mPlusOneMediumButton.getVisibility());
        assertTrue((activity.findViewById(android.R.id.content).getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void referrerReceiverKeepsTheFirstReferrerAndForwardsIt() throws Exception {
        host.launch();
        run("broadcast com.android.vending.INSTALL_REFERRER referrer=adId=7&publisherId=3");
        run("broadcast com.android.vending.INSTALL_REFERRER referrer=adId=8");
        assertEquals("adId=7&publisherId=3", PreferencesManager.getInstance(host.app).getReferrer());
        List<Intent> forwarded = CampaignTrackingReceiver.received;
        assertEquals("adId=8", forwarded.get(forwarded.size() - 1).getStringExtra("referrer"));
    }

    @Test
    public void installReportSendsTheReferrersParamsSigned() throws Exception {
        // The broadcast is sent before the app starts so the stored referrer's parameters go into
        // the install report. The report hit ending in 200 shows the server accepted its
        // signature.
        host.setUpDevice();
        run("broadcast com.android.vending.INSTALL_REFERRER referrer=adId=7&publisherId=3");
        host.launchApp();
        assertTrue(hit("\"adId\":\"7\",\"publisherId\":\"3\""));
        assertTrue(AdServer.hits.stream().anyMatch(hit -> hit.contains("/installs") && hit.endsWith("200")));
        assertTrue(PreferencesManager.getInstance(host.app).isReported());
    }

    @Test
    public void noInstallReportWhenTheAppDeclaresNoServices() throws Exception {
        host.setUpDevice();
        // With no services declared the app still runs, but it never sends an install report.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).services = null;
        host.launchApp();
        assertTrue(BxActivity.isAppRunning());
        assertFalse(hit("/installs"));
    }

    @Test
    public void rejectedInstallReportIsSentTwiceAndNotMarked() throws Exception {
        host.setUpDevice();
        RestClient.getInstance(host.app);
        // The requests go on carrying the first device id, which the report's signature no longer uses.
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        host.launchApp();
        assertEquals(2, AdServer.hits.stream().filter(hit -> hit.contains("/installs") && hit.endsWith("400")).count());
        assertFalse(PreferencesManager.getInstance(host.app).isReported());
    }
}
