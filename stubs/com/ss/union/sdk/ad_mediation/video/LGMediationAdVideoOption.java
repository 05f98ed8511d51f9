/* Stand-in for the game SDK's video options (the SDK is not part of this project). */
package com.ss.union.sdk.ad_mediation.video;

import com.bytedance.msdk.api.GDTExtraOption;

public class LGMediationAdVideoOption {
    public boolean muted;
    public float adMobAppVolume;
    public GDTExtraOption gdtExtraOption;

    public static class Builder {
        private final LGMediationAdVideoOption option = new LGMediationAdVideoOption();

        public Builder setMuted(boolean muted) { option.muted = muted; return this; }
        public Builder setAdMobAppVolume(float volume) { option.adMobAppVolume = volume; return this; }
        public Builder setGDTExtraOption(GDTExtraOption extra) { option.gdtExtraOption = extra; return this; }
        public LGMediationAdVideoOption build() { return option; }
    }
}
