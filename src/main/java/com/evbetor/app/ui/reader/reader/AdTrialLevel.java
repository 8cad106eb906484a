/*
 * Maps the time since the stored expiry to a level: 0 before expiry, then 4, 3 and 2 for each
 * following two-day window, and 1 from six days on.
 */
package com.evbetor.app.ui.reader.reader;

import com.evbetor.app.data.AppPreferences;

public final class AdTrialLevel {

    public static int trialLevel() {
        long trialEndTime = AppPreferences.INSTANCE.getAppExpireTime();

        //正式期 时间差为0
        if (trialEndTime > System.currentTimeMillis()) {
            return 0;
        }

        int level = 1;

        //第一级
        if (trialEndTime + 2 * 24 * 3600000 > System.currentTimeMillis()) {
            level = 4;
        }

        //第二级
        else if (trialEndTime + 2 * 24 * 3600000 <= System.currentTimeMillis()
                && trialEndTime + 4 * 24 * 3600000 > System.currentTimeMillis()) {
            level = 3;
        }

        //第三级
        else if (trialEndTime + 4 * 24 * 3600000 <= System.currentTimeMillis()
                && trialEndTime + 6 * 24 * 3600000 > System.currentTimeMillis()) {
            level = 2;
        }

        return level;
    }
}
