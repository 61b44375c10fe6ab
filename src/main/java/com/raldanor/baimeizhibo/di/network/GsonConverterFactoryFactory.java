/*
 * Supplies the GsonConverterFactory made by NetworkModule.provideGsonConverterFactory. get and the
 * static methods all end in provideGsonConverterFactory, which turns a null module result into a
 * NullPointerException.
 */
package com.raldanor.baimeizhibo.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  public GsonConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    // No caching here, so each get call asks the module again.
    return getFromModule(module);
  }

  public static GsonConverterFactory getFromModule(NetworkModule module) {
    return provideGsonConverterFactory(module);
  }

  public static GsonConverterFactoryFactory create(NetworkModule module) {
    return new GsonConverterFactoryFactory(module);
  }

  public static GsonConverterFactory provideGsonConverterFactory(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
