/*
 * Wires dependency injection into a bottom-sheet dialog fragment. On attach it builds a context
 * wrapper around the host context, once, and then calls inject(). inject() lazily creates the
 * fragment component manager and passes the fragment to its injector method at most once. While
 * attached, getContext() returns that wrapper, and the layout inflater is rebuilt over a wrapper
 * of the parent inflater. ViewModels are created through Hilt's fragment factory over the
 * superclass default.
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

public abstract class Hilt_ExitAdmobNativeAdFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
  public ContextWrapper componentContext;

  /**
   * Volatile and null-checked twice in generatedComponent, once outside the lock and once inside,
   * so concurrent first calls create exactly one manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Guards reattachment: a wrapper left from an earlier attach must belong to the same activity.
    // initializeComponentContext keeps the existing wrapper instead of rebuilding it.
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
      // Reads super.getContext() directly, because calling the overridden getContext() would
      // re-enter this method.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Null with no host context, before attach or after detach, as for a plain fragment.
    if (super.getContext() == null) {
      return null;
    }
    // While attached, the wrapper is returned, built once and reused.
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
      // The flag is set before the injector runs, so both onAttach overloads can call inject()
      // without injecting twice.
      injected = true;
      ((ExitAdmobNativeAdFragment_GeneratedInjector) generatedComponent()).injectExitAdmobNativeAdFragment((ExitAdmobNativeAdFragment) this);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
