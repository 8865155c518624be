// Stand-in for the ad SDK's request context: describes one ad request, submits it and holds the slots of its answer.
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

public interface IAdContext {
    IConstants getConstants();

    void addEventListener(String eventName, IEventListener listener);

    void removeEventListener(String eventName, IEventListener listener);

    void setActivity(Activity activity);

    void setProfile(String profile, String defaultTemporalSlotProfile, String defaultVideoPlayerSlotProfile,
            String defaultSiteSectionSlotProfile);

    void addKeyValue(String key, String value);

    void setSiteSection(String customId, int pageViewRandom, int networkId, int idType, int fallbackId);

    void setVideoAsset(String customId, double duration, String location, int autoPlayType, int videoPlayRandom,
            int networkId, int idType, int fallbackId, int durationType);

    void addSiteSectionNonTemporalSlot(String customId, String adUnit, int width, int height, String slotProfile,
            boolean acceptCompanion, String initialAdOption, String acceptPrimaryContentType);

    void submitRequest(double timeoutSeconds);

    void registerVideoDisplayBase(FrameLayout base);

    List<ISlot> getSlotsByTimePositionClass(int timePositionClass);

    ISlot getSlotByCustomId(String customId);

    void setActivityState(int state);

    void setVideoState(int state);
}
