import android.view.View;

import com.cytelor.marmalade.bxcustom.BxActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;
import com.heyzap.sdk.ads.HeyzapAds;
import com.pelvedex.imotracking.ImoTrackingSdk;
import com.pelvedex.imotracking.ad.ImoBannerAd;
import com.pelvedex.imotracking.ad.ImoInterstitialAd;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.util.PreferencesManager;
import com.startapp.android.publish.StartAppAd;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Runs each test on the start's host. The sandbox's classes outlive a test, so what the app and the
 * stand-ins keep in static fields is cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    final Host host = new Host();

    @Before
    public void clearStatics() throws Exception {
        for (Class<?> type : new Class<?>[] {RestClient.class, PreferencesManager.class, ImoTrackingSdk.class, ImoBannerAd.class,
                ImoInterstitialAd.class, BxActivity.class, BxAds.class, StartAppAd.class, HeyzapAds.class, com.heyzap.sdk.ads.InterstitialAd.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
                }
            }
        }
        for (String kept : new String[] {"mSlots", "mConflicts"}) {
            Field slots = Snapshots.class.getDeclaredField(kept);
            slots.setAccessible(true);
            ((Map<?, ?>) slots.get(Games.Snapshots)).clear();
        }
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        Games.Leaderboards.bestScores.clear();
        StartAppAd.shownTags.clear();
        AdServer.hits.clear();
        ShadowBxAds.callbacks.clear();
    }

    /**
     * Acts on a line as the start does and lets the app settle; returns what a call returned.
     */
    String run(String line) throws Exception {
        String answer = host.act(line);
        host.settle();
        return answer;
    }

    boolean started(String intent) {
        return host.events.stream().anyMatch(event -> event.startsWith("intent started: ") && event.contains(intent));
    }

    static boolean hit(String request) {
        return AdServer.hits.stream().anyMatch(hit -> hit.contains(request));
    }

    View view(String name) {
        return host.find(host.top().getWindow().getDecorView(), name);
    }

    /**
     * The first shown view of that class in the top activity.
     */
    <T> T view(Class<T> type) {
        return type.cast(Host.find(host.top().getWindow().getDecorView(), type::isInstance));
    }
}
