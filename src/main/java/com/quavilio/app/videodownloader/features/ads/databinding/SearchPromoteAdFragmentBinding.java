/*
 * Binds the search screen's promotion slot, a ConstraintLayout root with one required card,
 * promote_ad_layout. Both inflate overloads end in bind, and bind can also wrap a view inflated
 * elsewhere. Each path checks for the card and throws a NullPointerException naming
 * promote_ad_layout if it is absent.
 */
package com.quavilio.app.videodownloader.features.ads.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.quavilio.app.videodownloader.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class SearchPromoteAdFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView promoteAdLayout;

  public SearchPromoteAdFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView promoteAdLayout) {
    this.rootView = rootView;
    this.promoteAdLayout = promoteAdLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPromoteAdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes yield no LayoutParams and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPromoteAdFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_promote_ad_fragment, parent, false);
    // parent must be non-null when attachToParent is true, and the view is added before bind
    // checks it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPromoteAdFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.promote_ad_layout;
      MaterialCardView promoteAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoteAdLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise, after the card has been found.
      return new SearchPromoteAdFragmentBinding((ConstraintLayout) rootView, promoteAdLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
