/*
 * Base for MainFragment that hooks it into Dagger Hilt. When the fragment attaches, a
 * fragment-linked context wrapper is created first. Then a lazily built FragmentComponentManager
 * supplies the component that injects MainFragment's members, only once per instance. The wrapper
 * replaces the host context in getContext and in the layout inflater. View model creation goes
 * through Hilt's fragment factory, which falls back to the superclass default.
 */
package com.quavilio.app.videodownloader.features.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_MainFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Set once on first attach and kept afterwards; because it is never cleared, reattaching to
   * another activity is refused.
   */
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_MainFragment() {
  }

  public Hilt_MainFragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on the volatile field ensures concurrent first calls create just one
    // manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(/* hiltFragment = */ this);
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
    return DefaultViewModelFactories.getFragmentFactory(
        /* fragment = */ this,
        /* defaultFactory = */ super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      Context parentContext = super.getContext();
      componentContext = FragmentComponentManager.createContextWrapper(
          parentContext, /* fragment = */ this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // If a wrapper already exists from an earlier attach, its activity must match the new one, or
    // this throws instead of reusing a wrapper bound to the old activity.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  public void inject() {
    // super.onAttach(context) may also reach the Activity overload, and both overloads call this,
    // so the flag keeps injection to one run.
    if (!injected) {
      injected = true;
      // Throws ClassCastException unless the component implements MainFragment_GeneratedInjector
      // and this instance is a MainFragment.
      MainFragment_GeneratedInjector injector = ((MainFragment_GeneratedInjector) this.generatedComponent());
      MainFragment mainFragment = (MainFragment) this;
      injector.injectMainFragment(mainFragment);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater's context so views inflated for this fragment get a context linked to it.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, /* fragment = */ this));
  }
}
