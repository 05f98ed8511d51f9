/*
 * Stand-in for the game SDK's ad mediation service (not part of this project; no ad network is
 * reached): a load with an ad code delivers a ready ad, an empty code is an error.
 */
package com.ss.union.sdk.ad_mediation;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;

public class LGMediationAdService {
    public interface MediationRewardVideoAdListener {
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd);

        void onError(int code, String message);

        void onRewardVideoCached(LGMediationAdRewardVideoAd rewardVideoAd);
    }

    public void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, MediationRewardVideoAdListener listener) {
        if (TextUtils.isEmpty(dto.codeID)) {
            listener.onError(40001, "empty ad code");
            return;
        }
        LGMediationAdRewardVideoAd ad = new LGMediationAdRewardVideoAd(dto);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }
}
