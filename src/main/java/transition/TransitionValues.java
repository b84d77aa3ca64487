package transition;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransitionValues {
    public View view;

    /**
     * The set of values tracked by transitions, keyed by name
     */
    public final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * Transitions targeted to this View
     */
    final ArrayList<Transition> targetedTransitions = new ArrayList<Transition>();

    /**
     * Two TransitionValues objects are equal if they have the same View target
     * and the same values.
     */
    @Override
    public boolean equals(Object other) {
        // Views are compared by identity, not View.equals, and the value maps by content.
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            return (view == that.view && values.equals(that.values));
        }
        return false;
    }

    @Override
    public String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": "  + values.get(s) + "\n";
        }
        return returnValue;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same view instance with equal maps gives the same hash. The view
        // must be set first; a null view throws here.
        int result = 31 * view.hashCode() + values.hashCode();
        return result;
    }

}
