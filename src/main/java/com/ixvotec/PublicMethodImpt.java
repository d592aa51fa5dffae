/*
 * App implementation of IPublicMethod for PublicMethodUtil to hold; it reads the channel id
 * through ChannelNativeUtility using GameApp.mContext.
 */
package com.ixvotec;

import com.cmcm.cmplay.PublicMethodUtil;
import com.ixvotec.dancingline.GameApp;
import com.ixvotec.dancingline.channels.ChannelNativeUtility;

public class PublicMethodImpt implements PublicMethodUtil.IPublicMethod {

    /**
     * 渠道号，取自 manifest 的 channel_id
     */
    @Override
    public int getChannelId() {
        return ChannelNativeUtility.getsChannelId(GameApp.mContext);
    }
}
