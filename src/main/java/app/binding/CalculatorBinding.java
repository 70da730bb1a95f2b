/*
 * Binds component_calculator, a ConstraintLayout root with a seek bar and a tip text view. bind
 * looks up seek_calutor and then tv_tip1, and the first one not found makes it throw naming that
 * ID. The public fields seekBar and tvTip hold those two views under names that differ from their
 * IDs. The inflate overloads build the view unattached and hand it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class CalculatorBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatTextView tvTip;

  private CalculatorBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatSeekBar seekBar, @NonNull AppCompatTextView tvTip) {
    this.rootLayout = rootLayout;
    this.seekBar = seekBar;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CalculatorBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so the code after the block can name it when a lookup fails.
    int id;
    // A break from this block means a lookup returned null; falling through to the return means
    // both views were found.
    missingId: {
      id = R.id.seek_calutor;
      AppCompatSeekBar seekCalutor = ViewBindings.findChildViewById(rootView, id);
      if (seekCalutor == null) {
        break missingId;
      }

      // Reached only after the seek bar was found, so a failure from here on reports tv_tip1.
      id = R.id.tv_tip1;
      AppCompatTextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once both children exist.
      return new CalculatorBinding((ConstraintLayout) rootView, seekCalutor, tvTip1);
    }
    // Example: with tv_tip1 absent, id equals R.id.tv_tip1 and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root is returned; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.component_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

    public @NonNull ConstraintLayout getRootLayout() {
        return rootLayout;
    }

}
