/*
 * Binds the alignment_text layout, whose root is itself one AppCompatTextView, so there are no
 * child lookups. inflate builds the view unattached, optionally adds it to the parent, then passes
 * it to bind, which casts the root. getRoot and getTextView return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valsalix.credit.R;

public final class AlignmentTextBinding implements ViewBinding {

  @NonNull private final AppCompatTextView rootLayout;

  private AlignmentTextBinding(@NonNull AppCompatTextView rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AlignmentTextBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, and casting null would succeed, so this
    // check keeps a binding from holding a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AlignmentTextBinding((AppCompatTextView) rootView);
  }

  @NonNull
  public static AlignmentTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlignmentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params while the call still
    // returns the layout root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.alignment_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

    @NonNull
    public AppCompatTextView getTextView() {
        return rootLayout;
    }
}
