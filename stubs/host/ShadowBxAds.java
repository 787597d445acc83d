import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the engine's native side of BxAds under Robolectric: each native callback is
 * received here, printed with what the game reads at that point, and kept in callbacks.
 */
@Implements(BxAds.class)
public class ShadowBxAds {
    static final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());

    private static void received(String callback) {
        callbacks.add(callback);
        System.out.println("[engine] " + callback);
    }

    @Implementation
    protected static void native_LoadOnCloudCompletedCallback() {
        byte[] data = BxAds._dataBufferFromCloud;
        received("native_LoadOnCloudCompletedCallback size=" + BxAds.mSaveGameDataSize
                + " data=" + (data == null ? "null" : new String(data, StandardCharsets.UTF_8)));
    }

    @Implementation
    protected static void native_SaveOnCloudCompletedCallback() {
        received("native_SaveOnCloudCompletedCallback result=" + BxAds._saveOnCloudResult);
    }

    @Implementation
    protected static void native_InterstitialShowedCallback() {
        received("native_InterstitialShowedCallback");
    }

    @Implementation
    protected static void native_InterstitialHiddenCallback() {
        received("native_InterstitialHiddenCallback");
    }
}
