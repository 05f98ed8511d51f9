/*
 * A singleton that links the game SDK to the Cocos JavaScript side. init builds the SDK
 * configuration from OhayooConfig, so OhayooConfig.init must run first if resource values are
 * wanted. It then registers callbacks and pushes channel and debug flags to JS. One of those
 * callbacks starts the ad and real-name helpers and then calls loginAccout, which pauses the game.
 * Login, mail and redeem-code results arrive in SDK callbacks and reach JS through evalString
 * scripts posted with runOnGLThread, with text passed through escapeJs first. mUser caches the
 * logged-in User until gameRestart clears it.
 */
package org.cocos2dx.javascript.ohayoo;

import android.Manifest;

import com.ss.union.gamecommon.b_2;
import com.ss.union.gamecommon.g.a_2;
import com.ss.union.login.sdk.LGException;
import com.ss.union.login.sdk.callback.d;
import com.ss.union.login.sdk.callback.g;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.mail.LGMailAckCallBack;
import com.ss.union.sdk.mail.LGMailFetchCallBack;
import com.ss.union.sdk.redeemcode.LGRedemptionCodeConfirmCallback;
import com.ss.union.sdk.redeemcode.LGRedemptionCodeInquireCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class SDKOhayoo {

    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    private static  SDKOhayoo mInstace = null;

    /**
     * Set only in the login success callback when a non-null user arrives; cleared by gameRestart.
     */
    private  User mUser = null;

    public User getUser()
    {
        return  mUser;
    }

    public static SDKOhayoo getInstance() {
        if (mInstace == null) {
            mInstace = new SDKOhayoo();
        }
        return mInstace;
    }

    // Escapes text so it can be embedded in a JS string or template literal passed to evalString
    private static String escapeJs(String value) {
        // A null input yields the text null, so inside a template literal JS gets the string
        // "null", not the null value.
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Escaping $ stops ${...} from being evaluated inside template literals, and all three
            // quote kinds are escaped so the output fits any string form used here. For example,
            // It's $5 becomes It\'s \$5.
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '`': sb.append("\\`"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '$': sb.append("\\$"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    public void init(){
        // The cast assumes the Cocos context is a Cocos2dxActivity; it is kept final so the
        // anonymous callbacks below can post to its GL thread.
        final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        //初始化Ohayoo
        b_2 config = new b_2.a_2()
                .a(OhayooConfig.APP_AID)
                .a(1)
                .b(OhayooConfig.APP_CHANNEL)
                .a(true)
                .c(OhayooConfig.APP_NAME)
                .d("Example Games Co., Ltd.")
                .a(new a_2(2012, 12, 1),
                        new a_2(2012, 12, 8))
                .e("1 Example Road, Example City")
                .b(true)
                .a();
        com.ss.union.game.sdk.a_2.a(activity.getApplicationContext(),config);

        //权限申请回调
        com.ss.union.game.sdk.a_2.a(new d() {

            @Override
            public List<String> a() {
                List<String> list = new ArrayList<>();
                // Builds a new list of five permissions on each call.
                list.add(Manifest.permission.READ_PHONE_STATE);
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                return list;
            }
        });

        //初始化Login SDK
        com.ss.union.game.sdk.a_2.a(new com.ss.union.login.sdk.callback.a_2() {
            @Override
            public void a(User user, int type) {
                System.out.println("-----------> Login onSuccess  ");

                if(user != null) {
                    mUser = user;
                    Map<String, Object> param = new HashMap<>();
                    // sdk_open_id takes the same user field that is later written to
                    // GLOBAL.openId.
                    param.put("sdk_open_id",user.b);
                    SDKOhayoo.getInstance().logEvent("ohayoo_game_sign",param);

                    // Read on the callback thread and captured, so the GL-thread script uses the
                    // value from the moment of login.
                    final boolean isVisitor = com.ss.union.game.sdk.a_2.b();
                    activity.runOnGLThread(new Runnable(){
                        @Override
                        public void run() {
                            // Booleans go to JS as 1 or 0; for example, a visitor login sets
                            // GLOBAL.isVisitor = 1.
                            Cocos2dxJavascriptJavaBridge.evalString("GLOBAL.isVisitor = " + (isVisitor?1:0) + " ;");
                            // The value sits inside backticks, so escapeJs must escape backticks
                            // and $ as well as backslashes.
                            Cocos2dxJavascriptJavaBridge.evalString("GLOBAL.openId = `" + escapeJs(user.b) + "` ;");
                            Cocos2dxJavascriptJavaBridge.evalString("GLOBAL._isAdult = " + (user.h?1:0) + "; GLOBAL._isRealNameValid = " + (user.g?1:0) + ";");

                        }
                    });
                }

                final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                activity.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        // Undoes the cc.game.pause() queued by loginAccout; the failure callback
                        // does the same, so the game resumes whether login succeeds or fails.
                        Cocos2dxJavascriptJavaBridge.evalString("cc.game.resume();");
                    }
                });
                // Type 2 and type 3 each get one extra JS call; any other type gets none.
                switch (type){
                    case 2:{
                        activity.runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("Manager.Main.visitorBindAccountSuccess()");
                            }
                        });
                    }break;
                    case 3:{
                        activity.runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("Manager.Main.switchAccountSuccess()");
                            }
                        });
                    }break;
                }
            }

            @Override
            public void a(LGException error,int type) {
                final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                activity.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.game.resume();");
                    }
                });

            }
        });

        //初始化Aggregation SDK
        com.ss.union.game.sdk.a_2.a(new g() {
            @Override
            public void a() {
                // The ad and real-name helpers are started before login begins.
                SDKOhayooAD.getInstance().init();
                SDKOhayooRealName.getInstance().init();
                SDKOhayoo.getInstance().loginAccout();
            }
        });

       //配置表
        if(OhayooConfig.APP_CHANNEL.equals("ssjj") || OhayooConfig.APP_CHANNEL.equals("meizu") || OhayooConfig.APP_CHANNEL.equals("erss") || OhayooConfig.APP_CHANNEL.equals("qqers") || OhayooConfig.APP_CHANNEL.equals("cczs")) {
            // Channels ssjj, meizu, erss, qqers and cczs get examineMode 1; every other channel
            // gets the same script with 0. The channel value reflects resources only if
            // OhayooConfig.init ran before this method.
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("Config.default = `default`;Property.contact = false; Property.official = 0; Property.oneSDK = 0; Property.overseas = 0; Property.examineMode = 1;");
                }
            });
        }else {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("Config.default = `default`;Property.contact = false; Property.official = 0; Property.oneSDK = 0; Property.overseas = 0; Property.examineMode = 0;");
                }
            });
        }

        // Debug settings are queued as a separate script, only when the APP_DEBUG resource was the
        // exact text true.
        if(OhayooConfig.AD_DEBUG){
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("Config.debug = true;  Config.debugAd = 1; Property.netLogin = 0;");
                }
            });
        }
    }


    /**
     * The SDK session is not touched; only the local cache is cleared, so exchange events logged
     * afterward carry a null sdk_open_id.
     */
    public void gameRestart(){
        // Clears the cached user until the next login.
        mUser = null;
    }

    public void loginAccout()
    {
        final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                // Pauses the game before the SDK login starts; each login callback queues
                // cc.game.resume() to undo it.
                Cocos2dxJavascriptJavaBridge.evalString("cc.game.pause();");
            }
        });
        com.ss.union.game.sdk.a_2.a(activity);
    }

    public void logEvent(String event, Map<String,Object> param) {
        // The time is in whole seconds since the epoch, from integer division; for example,
        // 12345678 ms becomes 12345.
        com.bytedance.applog.a_2.a("eventtime", System.currentTimeMillis() / 1000);
        // The parameter map is turned into a JSONObject before it is passed on with the event
        // name.
        com.bytedance.applog.a_2.a(event, new JSONObject(param));
    }

    public void getMail() {
        final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        com.ss.union.game.sdk.a_2.f().fetchMail(activity, new LGMailFetchCallBack() {
            @Override
            public void onSuccess(String mailJson) {
                System.out.println("--------->" + mailJson);
                activity.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        // The mail JSON is placed in a template literal after escaping, so JS gets
                        // it as a string it must parse, not as an object.
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"MAIL\", { mailsJson: `" + escapeJs(mailJson) + "`})");
                    }
                });
            }

            @Override
            public void onFail(final int error, String msg) {
                activity.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        // On failure JS still gets a MAIL event, with an empty JSON object, so a
                        // listener waiting for mail gets an answer. An alert with the numeric
                        // error code follows it.
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"MAIL\", { mailsJson: `{}`})");
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"Alert\", { str: \"邮件加载失败,错误码:" + error + "\"})");
                    }
                });
            }
        });
    }

    public void ackMail(int mailId) {
        final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        // Acknowledges a single mail id; JS learns the result through MAIL_ACK with bool true or
        // false.
        com.ss.union.game.sdk.a_2.f().ackMail(activity,new int[]{mailId},new LGMailAckCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"MAIL_ACK\", { bool: true })");
                    }
                });
            }

            @Override
            public void onFail(int error, String msg) {
                activity.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"MAIL_ACK\", { bool: false })");
                    }
                });
            }
        });
    }

    /**
     * Only asks the JS side to exit through Manager.Main.exit(); nothing native is shut down here.
     */
    public void exitSample() {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("Manager.Main.exit();");
            }
        });
    }

    public void exchangeCode(final String code) {
        final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        // Two steps: the code is inquired first, and confirmed only if the inquiry succeeds. JS
        // gets the inquiry's result string in the Exchange event, because confirm returns no data.
        com.ss.union.game.sdk.a_2.h().inquireRedeemCode(code, new LGRedemptionCodeInquireCallback() {
            @Override
            public void onSuccess(final String result) {
                System.out.println("--------->查询兑换码成功:" + result);
                com.ss.union.game.sdk.a_2.h().confirmRedeemCode(code, new LGRedemptionCodeConfirmCallback() {
                    @Override
                    public void onSuccess() {
                        System.out.println("--------->使用兑换码成功，cp在这里发放奖励");
                        Map<String,Object> param = new HashMap<>();
                        // mUser is null before the first login and after gameRestart; the event
                        // then carries a null open id.
                        param.put("sdk_open_id",mUser != null ? mUser.b : null);
                        param.put("exchange_id",code);
                        // The event is logged before JS is notified, on the callback thread.
                        SDKOhayoo.getInstance().logEvent("ohayoo_game_exchange",param);
                        activity.runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(`Exchange`, { json:`" + escapeJs(result) + "`});");
                            }
                        });
                    }

                    @Override
                    public void onFail(int error, final String msg) {
                        System.out.println("--------->使用兑换码失败:code=" + error + ",msg=" + msg);
                        activity.runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                // Both failure paths send Exchange with an empty json and then
                                // show_Alert with the escaped SDK message, so JS treats inquiry
                                // and confirm failures the same way.
                                Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(`Exchange`, { json:``});");
                                Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"show_Alert\", { str:\"" + escapeJs(msg) + "\"});");
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail(int error, final String msg) {
                System.out.println("--------->查询兑换码失败:" + error + ",msg=" + msg);
                activity.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(`Exchange`, { json:``});");
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"show_Alert\", { str:\"" + escapeJs(msg) + "\"});");
                    }
                });
            }
        });
    }

    public void invitationBinding(String invitation_id)
    {
        // The id is passed on under the key invitation_id; nothing here stores it locally.
        com.bytedance.applog.a_2.a("invitation_id", invitation_id);
    }

    public void setInvitation(String invitation_code)
    {
        com.bytedance.applog.a_2.a(invitation_code);
    }
}
