package e1;

/** Stand-in for the ad SDK's full-screen callback: b() dismissed, c() failed to show, e() shown. */
public interface i_2 {
    void b();

    void c(a_2 adError);

    void e();
}
