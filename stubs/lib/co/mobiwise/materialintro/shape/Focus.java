// Stand-in for material-intro-view (co.mobiwise.materialintro): the Maven registry does not serve it.
// Written from the callers (MainActivity, FiltersActivity and the project's own common.MaterialIntroView).
package co.mobiwise.materialintro.shape;

/** How much of the target the highlight covers: all of it, a minimal part, or a normal part. */
public enum Focus {
    ALL, MINIMUM, NORMAL
}
