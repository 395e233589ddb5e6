/*
 * Base for DownloadedFragment that connects it to Dagger Hilt. On attach it builds a context
 * wrapper tied to this fragment, then has a lazily created FragmentComponentManager supply the
 * component that injects the fragment's members, at most once. getContext and onGetLayoutInflater
 * hand out that wrapper instead of the bare host context. View models come from Hilt's fragment
 * factory, which wraps the superclass default. Both onAttach overloads set up the wrapper before
 * injecting, so it exists before the component is used.
 */
package com.quavilio.app.videodownloader.features.downloaded;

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

public abstract class Hilt_DownloadedFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Created on the first attach and never reset, so a later attach to a different activity is
   * rejected rather than keeping a stale wrapper.
   */
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_DownloadedFragment() {
  }

  public Hilt_DownloadedFragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on a volatile field, so concurrent first callers still create just
    // one manager for this fragment.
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
    // A wrapper left from an earlier attach must resolve to the same activity; otherwise this
    // throws, because the old wrapper would keep pointing at the previous activity.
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
    // Both onAttach overloads call this, and super.onAttach(context) can reach the Activity
    // overload as well, so the flag limits member injection to a single run.
    if (!injected) {
      injected = true;
      // Throws ClassCastException unless the component implements the injector and this object is
      // really a DownloadedFragment.
      DownloadedFragment_GeneratedInjector injector = ((DownloadedFragment_GeneratedInjector) this.generatedComponent());
      DownloadedFragment downloadedFragment = (DownloadedFragment) this;
      injector.injectDownloadedFragment(downloadedFragment);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Rewraps the inflater's context so views inflated for this fragment see a wrapper linked to
    // it rather than only the host context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, /* fragment = */ this));
  }
}
