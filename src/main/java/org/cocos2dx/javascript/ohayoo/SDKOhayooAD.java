/*
 * Keeps at most one rewarded video ad loaded for the game and plays it when the script asks.
 * loadAd sends a request through the mediation service, and the ad is stored in rewardVideoAd when
 * onRewardVideoCached fires. hasAd and showAd check whether that ad is still ready, throw away a
 * stale one and start a new load. The cached ad, the loading flag and sendtime are shared between
 * these methods: they allow one request at a time, space requests at least 3 seconds apart and
 * drop a request that has been pending for over 30 seconds. Ad events are logged through
 * SDKOhayoo, and script callbacks are run on the GL thread.
 */
package org.cocos2dx.javascript.ohayoo;

import com.bytedance.msdk.api.GDTExtraOption;
import com.ss.union.game.sdk.a_2;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.sdk.ad_mediation.video.LGMediationAdVideoOption;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.Installation;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SDKOhayooAD {

    private static SDKOhayooAD mInstace;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SDKOhayooAD getInstance() {
        if(mInstace == null){
            mInstace = new SDKOhayooAD();
        }
        return mInstace;
    }
    public SDKOhayooAD(){
        // Passes the activity context to a_2.a when the instance is created, before any load can
        // run.
        a_2.a(Cocos2dxActivity.getContext());
    }



    /**
     * Non-null only from onRewardVideoCached until the ad is found not ready or is closed.
     */
    private LGMediationAdRewardVideoAd rewardVideoAd;
    /**
     * With no ad held, this starts a load and reports false. With an ad held, it reports the ad's
     * readiness; an ad that is no longer ready (for example expired) is dropped and a load starts.
     */
    public boolean hasAd(){
        if(rewardVideoAd==null){
            loadAd();
            return false;
        }
        if(!rewardVideoAd.isReady()){
            rewardVideoAd.destroy();
            rewardVideoAd = null;
            loadAd();
            return false;
        }
        return true;
    }

    private boolean mHasShowDownloadActive = false;
    /**
     * Set to true when a request goes out, and cleared by onError or onRewardVideoCached.
     */
    private boolean loading = false;
    /**
     * Time the last request was sent, used both for the 3 s spacing and for the 30 s timeout.
     */
    private long sendtime = 0;
    private long loadtime = 0;
    /**
     * Runs a series of guards and only then sends a request, so callers can call it freely from
     * hasAd, showAd, init and the close callback.
     */
    public void loadAd() {
        if(!a_2.e()) {
            System.out.println("----------------->loadAd !isSdkInitSuccess ");
            return;
        }
        final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        // Returns without setting loading, so the next call checks the network again.
        if(!Installation.iConnected(activity)) {
            System.out.println("----------------->iConnected false ");
            return;
        }
        if(loading){
            System.out.println("----------------->loading ");
            // Example: a request sent at t=0 that never calls back. A call at t=31000 clears
            // loading and calls itself again, and that call passes the 3 s check and sends a new
            // request.
            if(System.currentTimeMillis()-sendtime>30000){
                loading = false;
                loadAd();
            }
            return;
        }
        // One cached ad at a time; a new load only starts after the ad is destroyed and set to
        // null.
        if(rewardVideoAd!=null){
            System.out.println("----------------->rewardVideoAd != null ");
            return;
        }
        long now = System.currentTimeMillis();
        // Also covers retries after onError: loading is reset but sendtime is not, so a call 2 s
        // after a failed send does nothing.
        if(now-sendtime<3000){
            return;
        }
        sendtime = now;
        loading = true;
        LGMediationAdRewardVideoAdDTO rewardVideoAdDTO = new LGMediationAdRewardVideoAdDTO();
        rewardVideoAdDTO.context = activity;
        rewardVideoAdDTO.codeID = OhayooConfig.AD_CODE_ID;
        rewardVideoAdDTO.userID = com.bytedance.applog.a_2.k();
        // 激励视频相关
        rewardVideoAdDTO.rewardName = "金币";
        rewardVideoAdDTO.rewardAmount = 1;
        rewardVideoAdDTO.videoPlayOrientation = 1; //1/0; 横屏/竖屏
        rewardVideoAdDTO.videoOption = getRewardVideoOption();
        rewardVideoAdDTO.supDeepLink = true;
        {
            Map<String, Object> args = new HashMap<>();
            args.put("ad_type","激励视频");
            args.put("rit_id",OhayooConfig.AD_CODE_ID);
            // The request event is logged before the load call, so it is counted even if the load
            // fails.
            SDKOhayoo.getInstance().logEvent("ohayoo_game_request", args);
        }
        a_2.g().loadRewardVideoAd(activity, rewardVideoAdDTO, new LGMediationAdService.MediationRewardVideoAdListener() {

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd) {
                System.out.println("----------------->onRewardVideoAdLoad ");
            }

            @Override
            public void onError(int code, String message) {
                // Clearing loading lets the next loadAd send again once 3 s have passed since
                // sendtime.
                rewardVideoAd = null;
                loading = false;
                System.out.println("----------------->onError " + code);
                {
                    Map<String, Object> args = new HashMap<>();
                    args.put("ad_type","激励视频");
                    args.put("rit_id",OhayooConfig.AD_CODE_ID);
                    args.put("ad_code",code+"");
                    SDKOhayoo.getInstance().logEvent("ohayoo_game_send", args);
                }
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd rewardVideoAd) {
                System.out.println("----------------->onRewardVideoCached ");
                // The qualified field is needed because the parameter has the same name as the
                // field.
                SDKOhayooAD.this.rewardVideoAd = rewardVideoAd;
                loading = false;
            }
        });
    }

    /**
     * data must hold at least two comma-separated parts, position and position type; with fewer,
     * parts[1] throws ArrayIndexOutOfBoundsException. The click event is logged even when no ad is
     * then shown.
     */
    public void showAd(String data) {
        final String[] parts = data.split(",");
        {
            Map<String, Object> args = new HashMap<>();
            args.put("ad_type","激励视频");
            args.put("ad_position",parts[0]);
            args.put("ad_position_type",parts[1]);
            args.put("rit_id",OhayooConfig.AD_CODE_ID);
            SDKOhayoo.getInstance().logEvent("ohayoo_game_button_click", args);
        }
        // Returns quietly while a request is pending, so the script gets neither close nor
        // complete for this click.
        if(loading){
            return;
        }
        // An ad that is no longer ready is destroyed and dropped here, so the branch below reloads
        // instead of trying to play it.
        if(rewardVideoAd!=null && !rewardVideoAd.isReady()){
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
        if(rewardVideoAd==null){
            // Starts a load and ends this call; the ad plays only if the script calls showAd again
            // later.
            loadAd();
            return;
        }
        final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        // The callback keeps a reference to parts and activity, so every event it logs carries
        // this click's placement.
        rewardVideoAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {

            @Override
            public void onVideoError() {
            }

            @Override
            public void onVideoComplete() {
                {
                    Map<String, Object> args = new HashMap<>();
                    args.put("ad_type","激励视频");
                    args.put("ad_position",parts[0]);
                    args.put("ad_position_type",parts[1]);
                    args.put("rit_id",OhayooConfig.AD_CODE_ID);
                    args.put("result","成功");
                    SDKOhayoo.getInstance().logEvent("ohayoo_game_show_end", args);
                }
            }

            @Override
            public void onRewardedAdShow() {
                {
                    Map<String, Object> args = new HashMap<>();
                    args.put("ad_type","激励视频");
                    args.put("ad_position",parts[0]);
                    args.put("ad_position_type",parts[1]);
                    args.put("rit_id",OhayooConfig.AD_CODE_ID);
                    args.put("rit_scene","0");
                    args.put("rit_scene_describe","点位类型_广告点位");
                    SDKOhayoo.getInstance().logEvent("ohayoo_game_show", args);
                }
            }

            @Override
            public void onRewardClick() {
            }

            @Override
            public void onRewardedAdClosed() {
                // Destroys the ad and clears the field before loadAd, because loadAd does nothing
                // while an ad is cached, so the next ad starts loading right away.
                rewardVideoAd.destroy();
                rewardVideoAd = null;
                loadAd();
                // Script calls are posted to the GL thread, where the Cocos2d-x script engine
                // runs.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.AD._onAdClose()");
                    }

                });
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                // The reward reaches the script only when verified; close is a separate signal, so
                // the script may receive both _onAdComplete and _onAdClose.
                if(rewardVerify) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("Manager.AD._onAdComplete()");
                        }

                    });
                }
            }

            @Override
            public void onSkippedVideo() {}
        });
        // Starts playback only after the callback is attached, so no event is missed.
        rewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * Starts loading an ad early so one may be ready at the first showAd.
     */
    public void init() {
        loadAd();
    }





    /**
     * Builds a fresh option set for each load request, made from a GDT-specific part nested inside
     * the general video option.
     */
    public LGMediationAdVideoOption getRewardVideoOption() {
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(false) //广点通：设置视频自动播放无声;
                .setGDTDetailPageMuted(false) //广点通：设置落地页无声播放;
                .setGDTEnableDetailPage(true) //广点通：设置是否允许落地页视频;
                .setGDTEnableUserControl(false) //广点通：设置用户是否可以暂停/播放（仅在无声模式下,此项设置才有效）
                .setGDTMaxVideoDuration(15) //广点通：设置可跳过的视频最大时长（单位：秒,有效范围:[5,30]）
                .setGDTMinVideoDuration(5) //广点通：设置仅wifi下可播放视频的最小时长（单位：秒,有效范围:[5,30]）
                .setAutoPlayPolicy(0) //广点通：视频非wifi环境下的自动播放策略 0/1/2 0:任何场景自动播放;1:仅在wifi情况下自动播放;2:仅在非移动网络下自动播放
                .build();

        // 1、配置要传给媒体的参数
        return new LGMediationAdVideoOption.Builder()
                .setMuted(false)//设置视频播放静音
                .setAdMobAppVolume(1.0f) // admob：设置应用内播放音量; 静音: 0.0 ~ 音量最大 1.0
                .setGDTExtraOption(gdtExtraOption)// 广点通激励视频参数配置
                .build();
    }




}
