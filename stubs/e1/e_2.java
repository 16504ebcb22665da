package e1;

/** Stand-in for the ad SDK's ad request, with its builder a_2. */
public class e_2 {
    public static class a_2 {
        public e_2 c() {
            return new e_2();
        }
    }
}
