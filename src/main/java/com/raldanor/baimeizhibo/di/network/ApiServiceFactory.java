/*
 * Supplies an ApiService by taking a Retrofit from its provider and passing it to
 * NetworkModule.provideApiService, rejecting a null result. Instances hold the module and the
 * provider, while the static methods perform the same build without an instance.
 */
package com.raldanor.baimeizhibo.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raldanor.baimeizhibo.api2.ApiService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<ApiService> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return getFromProvider(module, retrofitProvider);
  }

  public static ApiService getFromProvider(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    // The provider is asked on each call, so whether every ApiService shares one Retrofit depends
    // on that provider; nothing is cached here.
    return provideApiService(module, retrofitProvider.get());
  }

  public static ApiServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  /**
   * If provideApiService returns null, this throws NullPointerException with the message below
   * instead of returning null.
   */
  public static ApiService provideApiService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
