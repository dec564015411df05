/*
 * Registers AppViewModel in two Dagger map multibindings keyed lazily by its class: BindsModule
 * maps the key to the injected AppViewModel as a ViewModel, and KeyModule maps the same key to
 * true.
 */
package com.example.paprsync.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppViewModel_HiltModules {
  private AppViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppViewModel.class)
    public abstract ViewModel binds(AppViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppViewModel.class)
    public static boolean provide() {
      // The value only marks the key as present.
      return true;
    }
  }
}
