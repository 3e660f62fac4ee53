package ingen.oasis.core;

/** A module of the program: registers its features and applications when the program starts. */
public interface IBoot {
    /**
     * Register through bs; Main reads the applications from it afterwards.
     */
    void registerFeatures(BootSequence bs);
}
