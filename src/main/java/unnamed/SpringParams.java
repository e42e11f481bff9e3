package unnamed;

/** The spring that SpringAnimator2 steps: its stiffness and its damping. */
public final class SpringParams {
    public double stiffness;
    public double damping;
}
