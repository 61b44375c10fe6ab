/*
 * Supplies the OkHttpClient built by NetworkModule.provideOkHttpClient, either through an
 * instance's get or through the static getFromModule and provideOkHttpClient.
 */
package com.raldanor.baimeizhibo.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return getFromModule(module);
  }

  public static OkHttpClient getFromModule(NetworkModule module) {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance) {
    // Throws NullPointerException with this message if the module returns null; nothing is cached,
    // so each call asks the module again.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
