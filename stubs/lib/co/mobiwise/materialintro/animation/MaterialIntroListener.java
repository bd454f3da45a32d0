// Stand-in for material-intro-view (co.mobiwise.materialintro): the Maven registry does not serve it.
// Written from the callers (MainActivity, FiltersActivity and the project's own common.MaterialIntroView).
package co.mobiwise.materialintro.animation;

/** Told when the user taps the intro shown under the given usage id. */
public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
