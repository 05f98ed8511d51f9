/*
 * Stand-in for the game SDK's reward-video ad (not part of this project): showing plays show,
 * complete, reward verify and close at once; destroy makes it not ready.
 */
package com.ss.union.sdk.ad_mediation.type;

import android.app.Activity;

import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;

public class LGMediationAdRewardVideoAd {
    public interface InteractionCallback {
        void onVideoError();

        void onVideoComplete();

        void onRewardedAdShow();

        void onRewardClick();

        void onRewardedAdClosed();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final LGMediationAdRewardVideoAdDTO request;
    private InteractionCallback callback;
    private boolean ready = true;

    public LGMediationAdRewardVideoAd(LGMediationAdRewardVideoAdDTO request) {
        this.request = request;
    }

    public boolean isReady() {
        return ready;
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    public void showRewardVideoAd(Activity activity) {
        ready = false;
        callback.onRewardedAdShow();
        callback.onVideoComplete();
        callback.onRewardVerify(true, request.rewardAmount, request.rewardName);
        callback.onRewardedAdClosed();
    }

    public void destroy() {
        ready = false;
    }
}
