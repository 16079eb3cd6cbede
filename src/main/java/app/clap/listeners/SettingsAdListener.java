package app.clap.listeners;

import com.facebook.ads.a_2;
import com.facebook.ads.i;
import com.facebook.ads.v;

import teltara.claptofindphone.Act.ClapSettingsActivity;

/**
 * Settings-screen ad callbacks, all empty. Nothing from the activity is retained.
 */
public class SettingsAdListener implements v {
    public SettingsAdListener(ClapSettingsActivity activity) {
    }

    @Override// com.facebook.ads.v
    public void a(a_2 ad)  {
    }

    @Override // com.facebook.ads.v
    public void a(a_2 ad, i error)  {
    }

    @Override // com.facebook.ads.v
    public void b(a_2 ad)  {
    }

    @Override // com.facebook.ads.v
    public void c(a_2 ad)  {
    }
    @Override // com.facebook.ads.v
    public void d(a_2 ad)  {
    }

    @Override // com.facebook.ads.v
    public void e(a_2 ad)  {
    }
}
