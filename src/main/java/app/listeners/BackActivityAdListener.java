package app.listeners;

import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

/**
 * No-op ad listener; the activity argument is not kept.
 */
public class BackActivityAdListener extends c.d.b.b.a.j.a_2 {
    public BackActivityAdListener(BackActivity activity) {
    }

    @Override
    public void a() {
    }
}
