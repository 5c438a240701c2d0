// Stand-in for android-wheel (kankan.wheel), which no registry serves: written from its callers.
package kankan.wheel.widget;

/** Told whenever the wheel's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
