/*
 * Base for SearchDataFragment that ties it to Dagger Hilt. Attaching first creates a context
 * wrapper linked to this fragment. A FragmentComponentManager, built on first use, then provides
 * the component that injects SearchDataFragment's members, a single time per instance. getContext
 * and onGetLayoutInflater return that wrapper in place of the raw host context. The view model
 * factory is Hilt's fragment factory layered over the superclass default.
 */
package com.quavilio.app.videodownloader.features.search;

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

public abstract class Hilt_SearchDataFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Made on first attach and never cleared afterwards, which is why a reattach to a different
   * activity is rejected.
   */
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_SearchDataFragment() {
  }

  public Hilt_SearchDataFragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking with a volatile field, so only one manager is created even if several
    // threads call this first.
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
    // An existing wrapper must resolve to the activity now attaching; a mismatch throws rather
    // than keeping a context bound to the previous activity.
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
    // Reached from both onAttach overloads, and possibly twice through super.onAttach(context), so
    // the flag lets injection happen just once.
    if (!injected) {
      injected = true;
      // Throws ClassCastException unless the component implements the injector and this object is
      // a SearchDataFragment.
      SearchDataFragment_GeneratedInjector injector = ((SearchDataFragment_GeneratedInjector) this.generatedComponent());
      SearchDataFragment searchDataFragment = (SearchDataFragment) this;
      injector.injectSearchDataFragment(searchDataFragment);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Gives inflated views a context wrapper linked to this fragment instead of only the
    // inflater's original context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, /* fragment = */ this));
  }
}
