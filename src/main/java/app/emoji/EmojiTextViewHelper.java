/*
 * Keeps an emoji input filter and an emoji transformation method attached to, or detached from,
 * one TextView, depending on an enabled flag. The public methods forward to a delegate that the
 * constructor picks once. When the caller expects emoji support to be initialized, the delegate
 * acts on the view directly. Otherwise the delegate checks EmojiCompat.isConfigured() on every
 * call and leaves the view untouched until that check passes. Enabling adds the filter and wraps
 * the current transformation; disabling strips every EmojiInputFilter and unwraps the
 * transformation.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper {
    /**
     * Chosen once by the constructor and never replaced, so the expectInitialized choice holds for
     * the helper's whole lifetime.
     */
    private final EmojiHelperBase delegate;

    /**
     * Common type of the two delegates; both subclasses override all three methods, so the facade
     * never reaches these bodies.
     */
    static class EmojiHelperBase {
        InputFilter[] filter(InputFilter[] filters) {
            throw null;
        }

        void setAllCaps(boolean allCaps) {
            throw null;
        }

        void setEnabled(boolean enabled) {
            throw null;
        }
    }

    public EmojiTextViewHelper(TextView textView, boolean expectInitialized) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // false selects the delegate that defers to EmojiCompat's configuration state on each
        // call.
        if (!expectInitialized) {
            delegate = new EmojiConditionalHelper(textView);
        } else {
            delegate = new EmojiEnabledHelper(textView);
        }
    }

    /**
     * Returns either the same array or a new one; the result only takes effect once it is passed
     * to TextView.setFilters, as applyEmojiFilters does.
     */
    public InputFilter[] filter(InputFilter[] filters) {
        return delegate.filter(filters);
    }

    public void setAllCaps(boolean allCaps) {
        delegate.setAllCaps(allCaps);
    }

    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    private static class EmojiEnabledHelper extends EmojiHelperBase {
        private final EmojiInputFilter emojiFilter;
        /**
         * Starts true; filter and transformationFor both read it, so it must be set before they
         * run.
         */
        private boolean enabled;
        private final TextView textView;

        EmojiEnabledHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            // One filter instance per helper; addEmojiFilter looks for this exact object, by
            // identity, so it is never added twice.
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        /**
         * Appends emojiFilter at the end unless this very instance is already present, and never
         * modifies the input array. Example: [a, b] gives a new array [a, b, emojiFilter]; passing
         * that result back in returns it unchanged.
         */
        private InputFilter[] addEmojiFilter(InputFilter[] filters) {
            int N = filters.length;
            for (int i = 0; i < N; i++) {
                if (filters[i] == this.emojiFilter) {
                    return filters;
                }
            }
            InputFilter[] newArray = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newArray, 0, N);
            newArray[N] = this.emojiFilter;
            return newArray;
        }

        /**
         * Maps each array index that holds any EmojiInputFilter, not only this helper's own, to
         * that filter; removeEmojiFilters uses only the keys.
         */
        private SparseArray<InputFilter> collectEmojiFilters(InputFilter[] inputFilters) {
            SparseArray<InputFilter> sparseArray = new SparseArray<>(1);
            for (int i = 0; i < inputFilters.length; i++) {
                InputFilter inputFilter = inputFilters[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            return sparseArray;
        }

        /**
         * Copies the non-emoji filters, in their original order, into a shorter array. Example:
         * [a, e, b] with e at index 1 gives a map of size one, an output of length 2, and [a, b].
         * With no emoji filters the same array comes back.
         */
        private InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            int inputIndex = 0;
            SparseArray<InputFilter> toBeRemoved = collectEmojiFilters(filters);
            if (toBeRemoved.size() == 0) {
                return filters;
            }
            int inputCount = filters.length;
            InputFilter[] newFilters = new InputFilter[(filters.length - toBeRemoved.size())];
            int outputIndex = 0;
            while (inputIndex < inputCount) {
                // indexOfKey is negative when this index is not a key, meaning the filter at this
                // index is kept.
                if (toBeRemoved.indexOfKey(inputIndex) < 0) {
                    newFilters[outputIndex] = filters[inputIndex];
                    outputIndex++;
                }
                inputIndex++;
            }
            return newFilters;
        }

        private TransformationMethod unwrapTransformation(TransformationMethod method) {
            if (method instanceof EmojiTransformationMethod) {
                return ((EmojiTransformationMethod) method).getTransformation();
            }
            return method;
        }

        /**
         * Re-reads the view's current filters, so filters set elsewhere are preserved and only the
         * emoji one changes.
         */
        private void applyEmojiFilters() {
            textView.setFilters(filter(textView.getFilters()));
        }

        /**
         * Returns an already wrapped method as is, so repeated calls never nest wrappers, and
         * leaves password transformations unwrapped. Anything else, including null, goes into a
         * new EmojiTransformationMethod.
         */
        private TransformationMethod wrapTransformation(TransformationMethod method) {
            if (method instanceof EmojiTransformationMethod) {
                return method;
            }
            if (method instanceof PasswordTransformationMethod) {
                return method;
            }
            return new EmojiTransformationMethod(method);
        }

        @Override
        InputFilter[] filter(InputFilter[] filters) {
            if (!enabled) {
                return removeEmojiFilters(filters);
            }
            return addEmojiFilter(filters);
        }

        @Override
        void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // The flag is updated first because both of the following calls read it to choose
            // between adding and removing.
            updateTransformationMethod();
            applyEmojiFilters();
        }

        void updateTransformationMethod() {
            textView.setTransformationMethod(transformationFor(textView.getTransformationMethod()));
        }

        TransformationMethod transformationFor(TransformationMethod method) {
            if (enabled) {
                return wrapTransformation(method);
            }
            return unwrapTransformation(method);
        }

        @Override
        void setAllCaps(boolean allCaps) {
            if (allCaps) {
                updateTransformationMethod();
            }
        }

        /**
         * Records the flag without touching the view, so the value is current when later calls
         * start acting on the view.
         */
        void setEnabledState(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private static class EmojiConditionalHelper extends EmojiHelperBase {
        private final EmojiEnabledHelper enabledHelper;

        EmojiConditionalHelper(TextView textView) {
            this.enabledHelper = new EmojiEnabledHelper(textView);
        }

        @Override
        InputFilter[] filter(InputFilter[] filters) {
            // Until EmojiCompat is configured, the filters pass through unchanged.
            if (isEmojiUnavailable()) {
                return filters;
            }
            return this.enabledHelper.filter(filters);
        }

        @Override
        void setAllCaps(boolean allCaps) {
            if (isEmojiUnavailable()) {
                return;
            }
            this.enabledHelper.setAllCaps(allCaps);
        }

        @Override
        void setEnabled(boolean enabled) {
            // Keeps the enabled flag in sync even when nothing can be applied yet, so a call made
            // after configuration uses the latest value.
            if (isEmojiUnavailable()) {
                this.enabledHelper.setEnabledState(enabled);
            } else {
                this.enabledHelper.setEnabled(enabled);
            }
        }

        private boolean isEmojiUnavailable() {
            return !EmojiCompat.isConfigured();
        }
    }
}
