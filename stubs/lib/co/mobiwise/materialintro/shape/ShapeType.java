// Stand-in for material-intro-view (co.mobiwise.materialintro): the Maven registry does not serve it.
// Written from the callers (MainActivity, FiltersActivity and the project's own common.MaterialIntroView).
package co.mobiwise.materialintro.shape;

/** The shape of the highlight around the target. */
public enum ShapeType {
    CIRCLE, RECTANGLE
}
