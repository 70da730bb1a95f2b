/*
 * Binds item_exempt, a LinearLayout root holding a step text and a tip text. bind first casts the
 * root, which it also exposes as itemContainer, then finds tv_step and tv_tip in that order,
 * throwing with the resource name of the first one not found. Here the three-argument factory is
 * named inflateAttached, and inflate delegates to it. getRoot and getRootLayout return the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class ExemptItemBinding implements ViewBinding {

    /**
     * The same view as the root, because bind takes it from the cast root.
     */
    @NonNull
    public final LinearLayout itemContainer;

    @NonNull
    public final AppCompatTextView tvStep;

    @NonNull
    public final AppCompatTextView tvTip;

    /**
     * rootLayout is declared further down but, being final, it still has to be assigned here in
     * the constructor.
     */
    private ExemptItemBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout itemContainer,
                              @NonNull AppCompatTextView tvStep, @NonNull AppCompatTextView tvTip) {
        this.rootLayout = rootLayout;
        this.itemContainer = itemContainer;
        this.tvStep = tvStep;
        this.tvTip = tvTip;
    }

    @NonNull
    public static ExemptItemBinding bind(@NonNull View rootView) {
        // Keeps the ID of the lookup in progress for the error message after the block.
        int id;
        missingId:
        {
            // The root is cast before any lookup, so a root of the wrong type throws
            // ClassCastException before a missing child is reported.
            LinearLayout itemContainer = (LinearLayout)rootView;
            id = R.id.tv_step;
            AppCompatTextView tvStep = ViewBindings.findChildViewById(rootView, id);
            if (tvStep == null) {
                break missingId;
            }

            // Reached only when tv_step was found, so a failure from here on names tv_tip.
            id = R.id.tv_tip;
            AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            return new ExemptItemBinding((LinearLayout) rootView, itemContainer,
                                         tvStep, tvTip);
        }
        // Example: if tv_step is absent, id stays R.id.tv_step, tv_tip is never looked up, and the
        // message names tv_step.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }

    @NonNull
    public static ExemptItemBinding inflate(@NonNull LayoutInflater inflater) {
            // Delegates to the three-argument factory, which has a different name in this class,
            // with no parent and no attaching.
            return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ExemptItemBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false so the layout root is returned; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_exempt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * The root view, returned by both getRoot and getRootLayout and set only in the constructor.
     */
    @NonNull
    private final LinearLayout rootLayout;

    public @NonNull LinearLayout getRootLayout() {
        return rootLayout;
    }
}
