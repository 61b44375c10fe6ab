/*
 * Builds a Retrofit by pulling an OkHttpClient and a GsonConverterFactory from their providers and
 * passing both to NetworkModule.provideRetrofit. get delegates to getFromProviders, which in turn
 * calls provideRetrofit, where a null result becomes a NullPointerException.
 */
package com.raldanor.baimeizhibo.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<GsonConverterFactory> gsonConverterProvider;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterProvider = gsonConverterProvider;
  }

  @Override
  public Retrofit get() {
    return getFromProviders(module, okHttpClientProvider, gsonConverterProvider);
  }

  public static Retrofit getFromProviders(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterProvider) {
    // Java evaluates arguments left to right, so the client provider is asked before the converter
    // provider, and both are asked again on every get call.
    return provideRetrofit(module, okHttpClientProvider.get(), gsonConverterProvider.get());
  }

  public static RetrofitFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterProvider) {
    return new RetrofitFactory(module, okHttpClientProvider, gsonConverterProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverter) {
    // The message becomes the text of the NullPointerException thrown when the module's
    // provideRetrofit returns null.
    return Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient, gsonConverter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
