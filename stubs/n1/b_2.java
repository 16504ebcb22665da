package n1;

import e1.j_2;

/** Stand-in for the ad SDK's interstitial load callback: a() failed, b() loaded. */
public interface b_2 {
    void a(j_2 loadAdError);

    void b(a_2 ad);
}
