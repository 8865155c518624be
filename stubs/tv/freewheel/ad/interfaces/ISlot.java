// Stand-in for the ad SDK's ad slot (a place where ads may play).
package tv.freewheel.ad.interfaces;

import android.view.View;

import java.util.List;

public interface ISlot {
    String getCustomId();

    double getTimePosition();

    List<IAdInstance> getAdInstances();

    double getTotalDuration();

    double getPlayheadTime();

    View getBase();

    void preload();

    void play();

    void pause();

    void resume();

    void stop();
}
