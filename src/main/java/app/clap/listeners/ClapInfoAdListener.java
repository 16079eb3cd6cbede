package app.clap.listeners;

import com.facebook.ads.a_2;
import com.facebook.ads.i;
import com.facebook.ads.v;

import teltara.claptofindphone.Act.ClapInfoActivity;

/**
 * Ad callbacks for the info screen, all empty. The activity argument is not stored.
 */
public class ClapInfoAdListener implements v {
    public ClapInfoAdListener(ClapInfoActivity activity) {
    }

    @Override // com.facebook.ads.v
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
