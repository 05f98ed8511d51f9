/*
 * Stand-in for the game SDK's init config and its builder (the SDK is not part of this
 * project): it keeps what the game sets.
 */
package com.ss.union.gamecommon;

public class b_2 {
    public String appId, channel, appName, company, address;
    public int screenMode;
    public boolean flagA, flagB;
    public com.ss.union.gamecommon.g.a_2 from, to;

    public static class a_2 {
        private final b_2 config = new b_2();

        public a_2 a(String appId) { config.appId = appId; return this; }
        public a_2 a(int screenMode) { config.screenMode = screenMode; return this; }
        public a_2 b(String channel) { config.channel = channel; return this; }
        public a_2 a(boolean flag) { config.flagA = flag; return this; }
        public a_2 c(String appName) { config.appName = appName; return this; }
        public a_2 d(String company) { config.company = company; return this; }
        public a_2 a(com.ss.union.gamecommon.g.a_2 from, com.ss.union.gamecommon.g.a_2 to) { config.from = from; config.to = to; return this; }
        public a_2 e(String address) { config.address = address; return this; }
        public a_2 b(boolean flag) { config.flagB = flag; return this; }
        public b_2 a() { return config; }
    }
}
