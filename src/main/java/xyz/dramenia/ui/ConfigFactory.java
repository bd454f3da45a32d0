/*
 * Dagger-style factory that builds a new NetworkApi on each get(). It fills urlBuilder from the
 * session provider and applicationContext from the context provider.
 */
package xyz.dramenia.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigFactory implements Factory {
  public final Provider sessionProvider;

  public final Provider cacheProvider;

  public final Provider contextProvider;

  public ConfigFactory(Provider sessionProvider,
      Provider cacheProvider, Provider contextProvider) {
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    // NetworkApi is created empty and filled field by field. Callers therefore always receive an
    // instance whose two fields are set before it is returned.
    NetworkApi instance = new NetworkApi();
    instance.urlBuilder = (ApiConfig) sessionProvider.get();
    // the logger is resolved but not stored
    FeedbackLogger logger = (FeedbackLogger) cacheProvider.get();
    instance.applicationContext = (Context) contextProvider.get();
    return instance;
  }
}
