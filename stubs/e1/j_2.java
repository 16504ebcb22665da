package e1;

/** Stand-in for the ad SDK's load error. */
public class j_2 {
}
