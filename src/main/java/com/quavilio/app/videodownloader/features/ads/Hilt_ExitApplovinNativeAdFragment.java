/*
 * Sets up dependency injection for a bottom-sheet dialog fragment. Each onAttach overload first
 * makes sure a single context wrapper exists over the host context, then calls inject(). inject()
 * gets the component from a lazily created fragment component manager and hands the fragment to
 * its injector method once. getContext() and the layout inflater both expose wrapped contexts, and
 * ViewModels use Hilt's fragment factory layered over the superclass default.
 */
package com.quavilio.app.videodownloader.features.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_ExitApplovinNativeAdFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
  /**
   * Set once, on the first attach or the first getContext() call while attached, and never reset,
   * so later reads return the same wrapper.
   */
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Fails with this message when an existing wrapper's activity differs from the activity now
    // attaching.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      // super.getContext() is used here because this class's getContext() calls this method and
      // would loop.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Null with no host context, before attach or after detach, as for a plain fragment.
    if (super.getContext() == null) {
      return null;
    }
    // While attached, callers get the wrapper.
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((ExitApplovinNativeAdFragment_GeneratedInjector) generatedComponent()).injectExitApplovinNativeAdFragment((ExitApplovinNativeAdFragment) this);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The wrapper built around the inflater gives inflated views a context tied to this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
