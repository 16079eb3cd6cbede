package app.clap.listeners;

import com.facebook.ads.a_2;
import com.facebook.ads.i;
import com.facebook.ads.v;

import teltara.claptofindphone.Act.FlashOnClapActivity;

/**
 * Facebook ad callbacks, all ignored. The activity argument is not kept, so no reference to it is
 * held.
 */
public class FlashAdListener implements v {

    public FlashAdListener(FlashOnClapActivity activity) {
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
