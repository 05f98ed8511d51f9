/* Stand-in for the game SDK's debug switch (not part of this project): the app's debuggable flag. */
package com.ss.union.sdk.article.base.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class ArticleConfig {
    public static boolean isDebugEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
