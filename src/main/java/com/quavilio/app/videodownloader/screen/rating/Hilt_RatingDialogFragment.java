/*
 * Base for the rating dialog that creates its fragment component on demand and injects it once on
 * attach. Attaching wraps the host context so that getContext and the layout inflater both expose
 * the component, letting views and view models made from them reach the same graph. The component
 * manager is made lazily with double-checked locking, and the wrapper is built once and reused for
 * the fragment's life.
 */
package com.quavilio.app.videodownloader.screen.rating;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_RatingDialogFragment extends DialogFragment implements GeneratedComponentManager<Object> {
  /**
   * Volatile so a manager published inside the lock is seen fully built by threads that skip the
   * lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public ContextWrapper componentContext;

  public boolean injected = false;

  public Hilt_RatingDialogFragment() {
  }

  public Hilt_RatingDialogFragment(int contentLayoutId) {
    super(contentLayoutId);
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
  public Context getContext() {
    // Null with no host context, before attach or after detach, as for a plain fragment.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models can be created through the component.
    return DefaultViewModelFactories.getFragmentFactory(
        this,  super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext =
          FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((RatingDialogFragment_GeneratedInjector) generatedComponent()).injectRatingDialogFragment((RatingDialogFragment) this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A fragment kept across a host change would keep a wrapper tied to the old activity, so
    // reattaching to a different one fails here.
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

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater get the component context rather than the plain host
    // one.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
