/* Stand-in for the ad mediation's GDT options (the SDK is not part of this project). */
package com.bytedance.msdk.api;

public class GDTExtraOption {
    public boolean autoPlayMuted, detailPageMuted, enableDetailPage, enableUserControl;
    public int maxVideoDuration, minVideoDuration, autoPlayPolicy;

    public static class Builder {
        private final GDTExtraOption option = new GDTExtraOption();

        public Builder setGDTAutoPlayMuted(boolean value) { option.autoPlayMuted = value; return this; }
        public Builder setGDTDetailPageMuted(boolean value) { option.detailPageMuted = value; return this; }
        public Builder setGDTEnableDetailPage(boolean value) { option.enableDetailPage = value; return this; }
        public Builder setGDTEnableUserControl(boolean value) { option.enableUserControl = value; return this; }
        public Builder setGDTMaxVideoDuration(int seconds) { option.maxVideoDuration = seconds; return this; }
        public Builder setGDTMinVideoDuration(int seconds) { option.minVideoDuration = seconds; return this; }
        public Builder setAutoPlayPolicy(int policy) { option.autoPlayPolicy = policy; return this; }
        public GDTExtraOption build() { return option; }
    }
}
