/*
 * Binds layout_home_process, a LinearLayout root containing a RecyclerView p_rv_process and two
 * text views, p_tip and sub_title. inflate builds the views, and bind resolves the three ids in
 * that order into final fields, throwing with the name of the first missing id. After
 * construction, the binding only hands out those references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class LayoutHomeProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView pRvProcess;

  @NonNull
  public final AppCompatTextView pTip;

  @NonNull
  public final AppCompatTextView subTitle;

  private LayoutHomeProcessBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView pRvProcess, @NonNull AppCompatTextView pTip,
      @NonNull AppCompatTextView subTitle) {
    this.rootView = rootView;
    this.pRvProcess = pRvProcess;
    this.pTip = pTip;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching is left to addView, which throws
    // NullPointerException for a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_home_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeProcessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If p_rv_process is present but both text views are missing, the break at p_tip leaves id
    // there, so the message names p_tip.
    missingId: {
      id = R.id.p_rv_process;
      // This class sets no adapter or layout manager; it only checks that a RecyclerView with this
      // id exists.
      RecyclerView pRvProcess = ViewBindings.findChildViewById(rootView, id);
      if (pRvProcess == null) {
        break missingId;
      }

      id = R.id.p_tip;
      AppCompatTextView pTip = ViewBindings.findChildViewById(rootView, id);
      if (pTip == null) {
        break missingId;
      }

      id = R.id.sub_title;
      AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws ClassCastException here.
      return new LayoutHomeProcessBinding((LinearLayout) rootView, pRvProcess, pTip, subTitle);
    }
    // The int id is converted back to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
