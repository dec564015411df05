/*
 * Creates AppViewModel objects for Dagger: create stores four providers, and each get call draws
 * one value from every provider and hands them to newInstance, which runs the constructor.
 * newInstance can also be called directly when the four dependencies are already at hand.
 */
package com.example.paprsync.presentation.viewmodel;

import android.content.Context;

import com.example.paprsync.data.service.AiFormatterService;
import com.example.paprsync.data.service.OcrService;
import com.example.paprsync.domain.repository.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  private final Provider<OcrService> ocrServiceProvider;

  private final Provider<AiFormatterService> aiFormatterServiceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so the factory is obtained only through create.
   */
  private AppViewModel_Factory(Provider<AppRepository> repositoryProvider,
      Provider<OcrService> ocrServiceProvider,
      Provider<AiFormatterService> aiFormatterServiceProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.ocrServiceProvider = ocrServiceProvider;
    this.aiFormatterServiceProvider = aiFormatterServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppViewModel get() {
    // Providers are queried on every call, so whether two view models share a repository or
    // service depends on how those providers are scoped; the argument order must match the
    // AppViewModel constructor.
    return newInstance(repositoryProvider.get(), ocrServiceProvider.get(), aiFormatterServiceProvider.get(), contextProvider.get());
  }

  public static AppViewModel_Factory create(Provider<AppRepository> repositoryProvider,
      Provider<OcrService> ocrServiceProvider,
      Provider<AiFormatterService> aiFormatterServiceProvider, Provider<Context> contextProvider) {
    return new AppViewModel_Factory(repositoryProvider, ocrServiceProvider, aiFormatterServiceProvider, contextProvider);
  }

  public static AppViewModel newInstance(AppRepository repository, OcrService ocrService,
      AiFormatterService aiFormatterService, Context context) {
    return new AppViewModel(repository, ocrService, aiFormatterService, context);
  }
}
