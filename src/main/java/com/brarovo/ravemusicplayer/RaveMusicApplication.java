/*
 * Starts Sugar ORM through SugarApp and registers Font Awesome, so IconDrawable icons such as the
 * save button can render.
 */
package com.brarovo.ravemusicplayer;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.orm.SugarApp;

public class RaveMusicApplication extends SugarApp {
    @Override
    public void onCreate() {
        super.onCreate();

        Iconify.with(new FontAwesomeModule());
    }
}
