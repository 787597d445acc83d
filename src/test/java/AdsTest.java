/*
 * Robolectric tests that drive the game through GameTestBase's host: launch, settle, pass time,
 * then check which server paths were hit and which activities or links were started. Together they
 * cover the internal banner and interstitial, the AdMob banner sizes, the StartApp fallback, the
 * network check and rewarded video.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytelor.marmalade.bxcustom.BxActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelvedex.imotracking.activity.InterstitialAdActivity;
import com.pelvedex.imotracking.ad.ImoBannerAd;
import com.pelvedex.imotracking.ad.RewardVideoAd;
import com.pelvedex.imotracking.widget.ImoAdView;

import com.startapp.android.publish.StartAppAd;

import org.junit.Test;

import java.util.Collections;

public class AdsTest extends GameTestBase {

    @Test
    public void internalBannerLoadsAnAdOfItsSizeShowsHidesMovesAndOpensItsLink() throws Exception {
        host.launch();
        // With the config fetched, its banner percent of 100 picks the internal banner.
        ImoBannerAd banner = ImoBannerAd.getInstance();
        // Top-aligned with size code 1 and an empty id.
        banner.init(host.top(), "", ImoBannerAd.MASK_VERTICAL_TOP, 1);
        host.settle();
        ImoAdView adView = view(ImoAdView.class);
        // Size code 1 is sent as the adSize param on the banner type path.
        assertTrue(hit("/ads/types/1 adSize=1"));
        banner.hide();
        host.settle();
        // Hiding the banner sets its view to GONE.
        assertEquals(View.GONE, adView.getVisibility());
        banner.show();
        banner.changePosition(ImoBannerAd.MASK_VERTICAL_BOTTOM | ImoBannerAd.MASK_HORIZONTAL_RIGHT);
        host.settle();
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The bottom and right masks map to Gravity.BOTTOM | Gravity.RIGHT in the view's layout
        // params.
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
        adView.performClick();
        host.settle();
        // A click opens the tracking URL of ad 11.
        assertTrue(started("/click/11"));
    }

    @Test
    public void admobBannerTakesTheSizeOfItsCode() throws Exception {
        host.launch();
        // The config comes after the banner is set up, so it is AdMob's.
        AdView adView = view(AdView.class);
        ImoBannerAd.getInstance().setAdSize(1);
        // Size code 1 gives AdSize.BANNER and code 2 gives MEDIUM_RECTANGLE.
        assertEquals(AdSize.BANNER, adView.getAdSize());
        ImoBannerAd.getInstance().setAdSize(2);
        assertEquals(AdSize.MEDIUM_RECTANGLE, adView.getAdSize());
    }

    @Test
    public void internalInterstitialCountsDownThenClosesAndOpensItsLink() throws Exception {
        host.launch();
        run("call BxActivity.showInterstitial");
        assertSame(InterstitialAdActivity.class, host.top().getClass());
        // Showing the ad reports an impression for ad 21.
        assertTrue(hit("/ads/21/impressions"));
        // The countdown starts at 3.
        assertEquals("3", ((TextView) view("clock_countdown")).getText().toString());
        run("back");
        // Back does nothing while the countdown runs.
        assertSame(InterstitialAdActivity.class, host.top().getClass());
        // 3500 ms takes the countdown past its 3 seconds.
        host.pass(3500);
        run("click image");
        assertTrue(started("/click/21"));
        run("click close");
        // Close returns to the game activity.
        assertSame(BxActivity.class, host.top().getClass());
    }

    @Test
    public void interstitialFallsBackToStartAppWithNoInternalAdAtHand() throws Exception {
        host.launch();
        // The second call comes before the next internal ad is fetched.
        host.act("call BxActivity.showInterstitial");
        // Both calls come before settle, so the second finds no internal ad.
        host.act("call BxActivity.showInterstitial");
        host.settle();
        // StartApp showed exactly one ad, with a null tag.
        assertEquals(Collections.singletonList(null), StartAppAd.shownTags);
    }

    @Test
    public void interstitialWaitsForTheNetwork() throws Exception {
        host.launch();
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so isNetworkAvailable is false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        run("call BxActivity.showInterstitial");
        assertSame(BxActivity.class, host.top().getClass());
        // With no network, no interstitial opens and no impression is sent.
        assertFalse(hit("/impressions"));
    }

    @Test
    public void rewardedVideoCompletionRewards() throws Exception {
        host.launch();
        final boolean[] rewarded = {false};
        // The lambda marks the reward, and show completes within the call.
        new RewardVideoAd(host.top(), () -> rewarded[0] = true).show();
        assertTrue(rewarded[0]);
    }
}
