/*
 * Passes real-name verification results from the login SDK to the game script. init takes the
 * manager from com.ss.union.game.sdk.a_2.c() and registers two callbacks. The first saves the
 * validity and adult flags and copies them into GLOBAL; the second calls
 * Manager.Main.antiAddiction(). realNameAuth starts the verification flow on the manager that init
 * stored and shows the result as show_Alert events, so init has to run first. Every script call is
 * posted to the GL thread.
 */
package org.cocos2dx.javascript.ohayoo;

import com.ss.union.login.sdk.LGException;
import com.ss.union.login.sdk.callback.e;
import com.ss.union.sdk.realname.a_2;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SDKOhayooRealName {

    /**
     * Set only in init; it stays null until init runs.
     */
    private a_2 realNameManager;
    /**
     * Updated by the callbacks, then sent to the script as 1 or 0.
     */
    private boolean _isRealNameValid = false;
    private boolean _isAdult = false;


    // 实名认证
    private static SDKOhayooRealName mInstace;
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SDKOhayooRealName getInstance() {
        if(mInstace == null){
            mInstace = new SDKOhayooRealName();
        }
        return mInstace;
    }
    /**
     * Returns the value the latest callback reported, or false if none has arrived yet.
     */
    public boolean isAdult(){
        return _isAdult;
    }

    public void init(){
        final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        realNameManager = com.ss.union.game.sdk.a_2.c();
        // The failure callback below is empty, so on an error GLOBAL keeps its earlier values.
        realNameManager.a(new e() {
            @Override
            public void a(boolean realNameValid, boolean adult) {
                _isRealNameValid = realNameValid;
                _isAdult = adult;
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Booleans are written as 1 or 0; for example valid and adult give
                        // "GLOBAL._isAdult = 1; GLOBAL._isRealNameValid = 1;".
                        Cocos2dxJavascriptJavaBridge.evalString("GLOBAL._isAdult = "+ (_isAdult?1:0)+"; GLOBAL._isRealNameValid = "+ (_isRealNameValid?1:0)+";");
                    }
                });
            }

            @Override
            public void a(LGException e) {

            }
        });
        // This callback does not look at result; whenever it runs, the script's antiAddiction
        // handler is called.
        realNameManager.a(new com.ss.union.sdk.realname.d.a_2() {
            @Override
            public void a(com.ss.union.sdk.realname.f.a_2 result) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Main.antiAddiction()");
                    }
                });
            }
        });
    }
    public void realNameAuth(){
        final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        // Unlike the init callback, this one does not update GLOBAL; it only shows an alert for
        // adult or minor.
        realNameManager.a(activity, new e() {
            @Override
            public void a(boolean realNameValid, boolean adult) {
                _isRealNameValid = realNameValid;
                _isAdult = adult;
                if(_isAdult){
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"show_Alert\", { str:\"已成年\"});");
                        }
                    });
                }else{
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"show_Alert\", { str:\"未成年\"});");
                        }
                    });
                }
            }

            @Override
            public void a(LGException e) {
                // The error text is matched exactly; only this one message counts as already
                // verified, and _isAdult keeps its earlier value.
                if(e.getError_msg().equals("当前用户已经实名，不需要再展示实名制弹窗")){
                    _isRealNameValid = true;
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // GLOBAL is updated first, so the alert shows after the script already
                            // sees the new flags.
                            Cocos2dxJavascriptJavaBridge.evalString("GLOBAL._isAdult = "+ (_isAdult?1:0)+"; GLOBAL._isRealNameValid = "+ (_isRealNameValid?1:0)+";");
                            Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"show_Alert\", { str:\"当前用户已经完成实名认证\"});");
                        }
                    });
                }else{
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // escape the message so it stays inside the JS string literal
                            String message = String.valueOf(e.getError_msg())
                                    .replace("\\", "\\\\")
                                    .replace("\"", "\\\"")
                                    .replace("\r", "\\r")
                                    .replace("\n", "\\n");
                            Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(\"show_Alert\", { str:\""+message+"\"});");
                        }
                    });
                }
            }
        });
    }

    public void switchAccount(){
        // Passes the current activity to com.ss.union.game.sdk.a_2.b; nothing is reported back to
        // the script here.
        com.ss.union.game.sdk.a_2.b((Cocos2dxActivity)Cocos2dxActivity.getContext());
    }

    public void visitorBindAccount(){
        // Passes the current activity to com.ss.union.game.sdk.a_2.c; nothing is reported back to
        // the script here.
        com.ss.union.game.sdk.a_2.c((Cocos2dxActivity)Cocos2dxActivity.getContext());
    }




}
