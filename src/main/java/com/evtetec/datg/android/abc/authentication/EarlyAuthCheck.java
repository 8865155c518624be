package com.evtetec.datg.android.abc.authentication;

import com.evtetec.datg.android.abc.live.onnow.OnNowRowTile;
import com.evtetec.datg.nebula.pluto.model.Channel;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.module.Event;

/**
 * Each content type has AuthN and AuthZ overloads. OnNowRowTile has only the two hasAccess checks,
 * with no requiresAuthN overload.
 */
public interface EarlyAuthCheck {

    boolean requiresAuthN(Video video);

    boolean requiresAuthN(Channel channel);

    boolean requiresAuthN(Event event);

    boolean hasAccessAuthN(Video video);

    boolean hasAccessAuthN(Channel channel);

    boolean hasAccessAuthN(Event event);

    boolean hasAccessAuthN(OnNowRowTile onNowRowTile);

    boolean hasAccessAuthZ(OnNowRowTile onNowRowTile);

    boolean hasAccessAuthZ(Video video);

    boolean hasAccessAuthZ(Channel channel);

    boolean hasAccessAuthZ(Event event);

}
