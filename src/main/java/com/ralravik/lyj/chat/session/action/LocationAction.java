package com.ralravik.lyj.chat.session.action;

import com.ralravik.lyj.chat.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Picks a place on the map and sends it as a location message.
 */
public class LocationAction extends BaseAction {

    public LocationAction() {
        super(R.mipmap.chat_location_normal, R.string.chat_select_location);
    }

    @Override
    public void onClick() {
        // Without a provider there is no map to pick from, so nothing happens.
        if (NimUIKit.getLocationProvider() == null) {
            return;
        }
        NimUIKit.getLocationProvider().requestLocation(getActivity(), new LocationProvider.Callback() {
            @Override
            public void onSuccess(double longitude, double latitude, String address) {
                IMMessage message = MessageBuilder.createLocationMessage(getAccount(), getSessionType(), latitude, longitude, address);
                sendMessage(message);
            }
        });
    }
}
