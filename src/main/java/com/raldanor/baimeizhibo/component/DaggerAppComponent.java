/*
 * Wires dependency injection for the app: Builder.build makes a graph that supplies presenters and
 * per-screen injectors to activities and fragments. The constructor's initialize fills twenty
 * activity-builder providers and a lazily memoized chain of OkHttpClient, GsonConverterFactory,
 * Retrofit and ApiService. inject(App) installs a DispatchingAndroidInjector keyed by activity
 * class. When an activity is injected, its provider yields a fresh subcomponent builder, which is
 * seeded, built and used to set that activity's presenter. The MainActivity, UserInfoActivity and
 * LoginActivity subcomponents repeat this one level down for their fragments. The memoized network
 * chain, reached through provideApiServiceProvider, is the only state shared across screens.
 */
package com.raldanor.baimeizhibo.component;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import com.raldanor.baimeizhibo.App;
import com.raldanor.baimeizhibo.AppInjectorSetter;
import com.raldanor.baimeizhibo.api2.ApiService;
import com.raldanor.baimeizhibo.activity.find.presenter.TopicPresenter;
import com.raldanor.baimeizhibo.activity.find.view.FindTopicActivity;
import com.raldanor.baimeizhibo.activity.find.view.FindTopicActivityInjector;
import com.raldanor.baimeizhibo.activity.login.di.LoginFragmentModule.LoginFragmentSubcomponent;
import com.raldanor.baimeizhibo.activity.login.di.RegisterFragmentModule.RegisterFragmentSubcomponent;
import com.raldanor.baimeizhibo.activity.login.presenter.FirstAdPresenter;
import com.raldanor.baimeizhibo.activity.login.presenter.LoginCodePresenter;
import com.raldanor.baimeizhibo.activity.login.presenter.ResetPasswordPresenter;
import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordActivity;
import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordActivityInjector;
import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordSureActivity;
import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordSureActivityInjector;
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity;
import com.raldanor.baimeizhibo.activity.login.view.LoginActivityInjector;
import com.raldanor.baimeizhibo.activity.login.view.SplashActivity;
import com.raldanor.baimeizhibo.activity.login.view.SplashActivityInjector;
import com.raldanor.baimeizhibo.activity.main.FindChannelFragmentModule.FindChannelFragmentSubcomponent;
import com.raldanor.baimeizhibo.activity.main.FindChannelItemFragmentModule.FindChannelItemFragmentSubcomponent;
import com.raldanor.baimeizhibo.activity.main.FindListFragmentModule.FindListFragmentSubcomponent;
import com.raldanor.baimeizhibo.activity.main.FollowFragmentModule.FollowFragmentSubcomponent;
import com.raldanor.baimeizhibo.activity.main.HomeRecyclerFragmentModule.HomeRecyclerFragmentSubcomponent;
import com.raldanor.baimeizhibo.activity.main.HomeVideoFragmentModule.HomeVideoFragmentSubcomponent;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivityInjector;
import com.raldanor.baimeizhibo.activity.main.MainPresenter;
import com.raldanor.baimeizhibo.activity.main.MyFragmentModule.MyFragmentSubcomponent;
import com.raldanor.baimeizhibo.activity.main.MyWorksFragmentModule.MyWorksFragmentSubcomponent;
import com.raldanor.baimeizhibo.activity.my.edit.presenter.MyEditPresenter;
import com.raldanor.baimeizhibo.activity.my.edit.view.MyEditActivity;
import com.raldanor.baimeizhibo.activity.my.edit.view.MyEditActivityInjector;
import com.raldanor.baimeizhibo.activity.my.follow.MyFollowActivity;
import com.raldanor.baimeizhibo.activity.my.follow.MyFollowActivityInjector;
import com.raldanor.baimeizhibo.activity.my.follow.MyFollowPresenter;
import com.raldanor.baimeizhibo.activity.my.follow.MyFollowedActivity;
import com.raldanor.baimeizhibo.activity.my.follow.MyFollowedActivityInjector;
import com.raldanor.baimeizhibo.activity.my.msg.presenter.AtPresenter;
import com.raldanor.baimeizhibo.activity.my.msg.presenter.CommentPresenter;
import com.raldanor.baimeizhibo.activity.my.msg.presenter.PraisePresenter;
import com.raldanor.baimeizhibo.activity.my.msg.presenter.ReplyPresenter;
import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgActivity;
import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgActivityInjector;
import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgAtActivity;
import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgAtActivityInjector;
import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgCommentActivity;
import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgCommentActivityInjector;
import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgPraiseActivity;
import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgPraiseActivityInjector;
import com.raldanor.baimeizhibo.activity.my.setting.account.BindPhonePresenter;
import com.raldanor.baimeizhibo.activity.my.setting.account.LogoutPresenter;
import com.raldanor.baimeizhibo.activity.my.setting.account.ThirdPartyLoginPresenter;
import com.raldanor.baimeizhibo.activity.my.setting.view.ChangePhoneActivity;
import com.raldanor.baimeizhibo.activity.my.setting.view.ChangePhoneActivityInjector;
import com.raldanor.baimeizhibo.activity.my.setting.view.MySettingAccountActivity;
import com.raldanor.baimeizhibo.activity.my.setting.view.MySettingAccountActivityInjector;
import com.raldanor.baimeizhibo.activity.my.setting.view.MySettingActivity;
import com.raldanor.baimeizhibo.activity.my.setting.view.MySettingActivityInjector;
import com.raldanor.baimeizhibo.activity.user.presenter.UserPresenter;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivityInjector;
import com.raldanor.baimeizhibo.activity.user.view.UserWorksBindingModule.UserWorksSubcomponent;
import com.raldanor.baimeizhibo.activity.video.presenter.ChallengeListPresenter;
import com.raldanor.baimeizhibo.activity.video.presenter.SelectFriendPresenter;
import com.raldanor.baimeizhibo.activity.video.presenter.VideoUploadPresenter;
import com.raldanor.baimeizhibo.activity.video.view.VideoChallengeActivity;
import com.raldanor.baimeizhibo.activity.video.view.VideoChallengeInjector;
import com.raldanor.baimeizhibo.activity.video.view.VideoEditActivity;
import com.raldanor.baimeizhibo.activity.video.view.VideoEditInjector;
import com.raldanor.baimeizhibo.activity.video.view.VideoSelectFriendActivity;
import com.raldanor.baimeizhibo.activity.video.view.VideoSelectFriendInjector;
import com.raldanor.baimeizhibo.di.activity.ChangePhoneActivityModule.ChangePhoneActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.FindTopicActivityModule.FindTopicActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.ForgetPasswordActivityModule.ForgetPasswordActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.ForgetPasswordSureActivityModule.ForgetPasswordSureActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.LoginActivityModule.LoginActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.MainActivityModule.MainActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.MyEditActivityModule.MyEditActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.MyFollowActivityModule.MyFollowActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.MyFollowedActivityModule.MyFollowedActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.MyMsgActivityModule.MyMsgActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.MyMsgAtActivityModule.MyMsgAtActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.MyMsgCommentActivityModule.MyMsgCommentActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.MyMsgPraiseActivityModule.MyMsgPraiseActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.MySettingAccountActivityModule.MySettingAccountActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.MySettingActivityModule.MySettingActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.SplashActivityModule.SplashActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.UserInfoActivityModule.UserInfoActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.VideoChallengeActivityModule.VideoChallengeActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.VideoEditActivityModule.VideoEditActivitySubcomponent;
import com.raldanor.baimeizhibo.di.activity.VideoSelectFriendActivityModule.VideoSelectFriendActivitySubcomponent;
import com.raldanor.baimeizhibo.di.network.ApiServiceFactory;
import com.raldanor.baimeizhibo.di.network.GsonConverterFactoryFactory;
import com.raldanor.baimeizhibo.di.network.NetworkModule;
import com.raldanor.baimeizhibo.di.network.OkHttpClientFactory;
import com.raldanor.baimeizhibo.di.network.RetrofitFactory;
import com.raldanor.baimeizhibo.fragment.find.presenter.FindChannelListPresenter;
import com.raldanor.baimeizhibo.fragment.find.presenter.FindChannelPresenterImpl;
import com.raldanor.baimeizhibo.fragment.find.presenter.FindListPresenter;
import com.raldanor.baimeizhibo.fragment.find.view.FindChannelFragment;
import com.raldanor.baimeizhibo.fragment.find.view.FindChannelFragmentInjector;
import com.raldanor.baimeizhibo.fragment.find.view.FindChannelItemFragment;
import com.raldanor.baimeizhibo.fragment.find.view.FindChannelItemFragmentInjector;
import com.raldanor.baimeizhibo.fragment.find.view.FindListFragment;
import com.raldanor.baimeizhibo.fragment.find.view.FindListFragmentInjector;
import com.raldanor.baimeizhibo.fragment.follow.presenter.FollowAboutPresenterImpl;
import com.raldanor.baimeizhibo.fragment.follow.view.FollowFragment;
import com.raldanor.baimeizhibo.fragment.follow.view.FollowFragmentInjector;
import com.raldanor.baimeizhibo.fragment.home.presenter.HomeVideoPresenterImpl;
import com.raldanor.baimeizhibo.fragment.home.view.HomeRecyclerFragment;
import com.raldanor.baimeizhibo.fragment.home.view.HomeRecyclerFragmentInjector;
import com.raldanor.baimeizhibo.fragment.home.view.HomeVideoFragment;
import com.raldanor.baimeizhibo.fragment.home.view.HomeVideoFragmentInjector;
import com.raldanor.baimeizhibo.fragment.login.presenter.LoginPresenter;
import com.raldanor.baimeizhibo.fragment.login.presenter.RegisterPresenter;
import com.raldanor.baimeizhibo.fragment.login.view.LoginFragment;
import com.raldanor.baimeizhibo.fragment.login.view.LoginFragmentInjector;
import com.raldanor.baimeizhibo.fragment.login.view.RegisterFragment;
import com.raldanor.baimeizhibo.fragment.login.view.RegisterFragmentInjector;
import com.raldanor.baimeizhibo.fragment.my.presenter.MyInfoPresenterImpl;
import com.raldanor.baimeizhibo.fragment.my.presenter.VideoPresenterImpl;
import com.raldanor.baimeizhibo.fragment.my.view.MyFragment;
import com.raldanor.baimeizhibo.fragment.my.view.MyFragmentInjector;
import com.raldanor.baimeizhibo.fragment.my.view.MyWorksFragment;
import com.raldanor.baimeizhibo.fragment.my.view.MyWorksFragmentInjector;
import com.raldanor.baimeizhibo.fragment.user.UserWorksFragment;
import com.raldanor.baimeizhibo.fragment.user.UserWorksFragmentInjector;
import com.raldanor.baimeizhibo.fragment.user.presenter.UserWorksPresenter;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Each of the twenty fields from here to mainActivitySubcomponentBuilderProvider holds a
     * provider of one activity's subcomponent builder. They become reachable only through the
     * class-keyed map in getMapOfClassOfAndProviderOfFactoryOf. Supporting a new activity
     * therefore needs a field here, an assignment in initialize and a put in that map; without the
     * put, the dispatcher has no entry for the class.
     */
    private Provider<LoginActivitySubcomponent.Builder> loginActivitySubcomponentBuilderProvider;

    private Provider<SplashActivitySubcomponent.Builder> splashActivitySubcomponentBuilderProvider;

    private Provider<ForgetPasswordActivitySubcomponent.Builder> forgetPasswordActivitySubcomponentBuilderProvider;

    private Provider<ForgetPasswordSureActivitySubcomponent.Builder>
            forgetPasswordSureActivitySubcomponentBuilderProvider;

    private Provider<FindTopicActivitySubcomponent.Builder> findTopicActivitySubcomponentBuilderProvider;

    private Provider<MyEditActivitySubcomponent.Builder> myEditActivitySubcomponentBuilderProvider;

    private Provider<MySettingAccountActivitySubcomponent.Builder>
            mySettingAccountActivitySubcomponentBuilderProvider;

    private Provider<MySettingActivitySubcomponent.Builder> mySettingActivitySubcomponentBuilderProvider;

    private Provider<MyMsgCommentActivitySubcomponent.Builder>
            myMsgCommentActivitySubcomponentBuilderProvider;

    private Provider<MyMsgPraiseActivitySubcomponent.Builder>
            myMsgPraiseActivitySubcomponentBuilderProvider;

    private Provider<MyMsgAtActivitySubcomponent.Builder> myMsgAtActivitySubcomponentBuilderProvider;

    private Provider<MyFollowActivitySubcomponent.Builder>
            myFollowActivitySubcomponentBuilderProvider;

    private Provider<MyFollowedActivitySubcomponent.Builder>
            myFollowedActivitySubcomponentBuilderProvider;

    private Provider<ChangePhoneActivitySubcomponent.Builder>
            changePhoneActivitySubcomponentBuilderProvider;

    private Provider<VideoEditActivitySubcomponent.Builder>
            videoEditActivitySubcomponentBuilderProvider;

    private Provider<MyMsgActivitySubcomponent.Builder>
            myMsgActivitySubcomponentBuilderProvider;

    private Provider<VideoChallengeActivitySubcomponent.Builder>
            videoChallengeActivitySubcomponentBuilderProvider;

    private Provider<VideoSelectFriendActivitySubcomponent.Builder>
            videoSelectFriendActivitySubcomponentBuilderProvider;

    private Provider<UserInfoActivitySubcomponent.Builder>
            userInfoActivitySubcomponentBuilderProvider;

    private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

    /**
     * DoubleCheck memoizes this provider in initialize, so the first get() builds the ApiService
     * and each later get() returns that same object. Every presenter constructed in this file
     * receives it as its single constructor argument, which makes it the one network client that
     * all screens of a component share.
     */
    private Provider<ApiService> provideApiServiceProvider;

    /**
     * Memoized OkHttpClient. In this file only provideRetrofitProvider reads it, so the client is
     * first created when the ApiService is first requested, not when the component is built.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Memoized Retrofit, assembled from the client and converter providers. Only
     * provideApiServiceProvider depends on it here.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * Memoized Gson converter factory, handed to RetrofitFactory together with the client
     * provider.
     */
    private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

    /**
     * The constructor is private, so the only way to get an instance is Builder.build(). That
     * method has already checked application and defaulted networkModule before it gets here.
     */
    private DaggerAppComponent(final Builder builder) {
        initialize(builder);
    }

    /**
     * Public entry point: returns a fresh Builder, which must receive a non-null Application
     * before build(). Each build() call produces a separate component with its own DoubleCheck
     * providers, so two components never share an OkHttpClient or an ApiService instance.
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new map on each call, from activity class to the provider of that activity's
     * subcomponent builder. It reads the provider fields as they are at call time, so it must run
     * only after initialize. Its only caller is getDispatchingAndroidInjectorOfActivity, which in
     * turn runs only from injectApp.
     */
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
    getMapOfClassOfAndProviderOfFactoryOf() {
        // newMapBuilder(20) is sized for the twenty puts that follow. The raw Provider casts are
        // needed because Java generics are invariant: a Provider of
        // LoginActivitySubcomponent.Builder is not a Provider of AndroidInjector.Factory even when
        // the builder type is a subtype of that factory, so the typed field could not be put into
        // this map otherwise.
        return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
                newMapBuilder(20).
                put(LoginActivity.class, ((Provider) loginActivitySubcomponentBuilderProvider)).
                put(SplashActivity.class, ((Provider) splashActivitySubcomponentBuilderProvider)).
                put(ForgetPasswordActivity.class, ((Provider) forgetPasswordActivitySubcomponentBuilderProvider)).
                put(ForgetPasswordSureActivity.class, ((Provider) forgetPasswordSureActivitySubcomponentBuilderProvider)).
                put(FindTopicActivity.class, ((Provider) findTopicActivitySubcomponentBuilderProvider)).
                put(MyEditActivity.class, ((Provider) myEditActivitySubcomponentBuilderProvider)).
                put(MySettingAccountActivity.class, ((Provider) mySettingAccountActivitySubcomponentBuilderProvider)).
                put(MySettingActivity.class, ((Provider) mySettingActivitySubcomponentBuilderProvider)).
                put(MyMsgCommentActivity.class, ((Provider) myMsgCommentActivitySubcomponentBuilderProvider)).
                put(MyMsgPraiseActivity.class, ((Provider) myMsgPraiseActivitySubcomponentBuilderProvider)).
                put(MyMsgAtActivity.class, ((Provider) myMsgAtActivitySubcomponentBuilderProvider)).
                put(MyFollowActivity.class, ((Provider) myFollowActivitySubcomponentBuilderProvider)).
                put(MyFollowedActivity.class, ((Provider) myFollowedActivitySubcomponentBuilderProvider)).
                put(ChangePhoneActivity.class, ((Provider) changePhoneActivitySubcomponentBuilderProvider)).
                put(VideoEditActivity.class, ((Provider) videoEditActivitySubcomponentBuilderProvider)).
                put(MyMsgActivity.class, ((Provider) myMsgActivitySubcomponentBuilderProvider)).
                put(VideoChallengeActivity.class, ((Provider) videoChallengeActivitySubcomponentBuilderProvider)).
                put(VideoSelectFriendActivity.class, ((Provider) videoSelectFriendActivitySubcomponentBuilderProvider)).
                put(UserInfoActivity.class, ((Provider) userInfoActivitySubcomponentBuilderProvider)).
                put(MainActivity.class, ((Provider) mainActivitySubcomponentBuilderProvider)).
                build();
    }

    /**
     * Wraps the activity map in a DispatchingAndroidInjector. When it is later asked to inject an
     * activity, it looks up the activity's runtime class in the map, gets a new builder from the
     * matching provider, seeds it with the activity, builds the subcomponent and calls its inject.
     * An activity class missing from the map makes it throw IllegalArgumentException.
     */
    private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Called once, from the constructor, so every provider field is assigned before Builder.build
     * returns the component and before any map or presenter getter can read one.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Each of these providers returns a brand-new builder on every get(). So every activity
        // instance that is injected gets its own builder and its own subcomponent. Creating the
        // providers reads no component field, which is why they can come before the network
        // providers. The presenters behind them only read provideApiServiceProvider when inject runs, and
        // initialize has finished by then.
        this.loginActivitySubcomponentBuilderProvider =
                new Provider<LoginActivitySubcomponent.Builder>() {
                    @Override
                    public LoginActivitySubcomponent.Builder get() {
                        // Creating the builder here makes it an inner-class instance bound to this
                        // component. That binding is how the subcomponent it later builds reaches
                        // provideApiServiceProvider without any argument being passed.
                        return new LoginActivitySubcomponentBuilder();
                    }
                };
        this.splashActivitySubcomponentBuilderProvider =
                new Provider<SplashActivitySubcomponent.Builder>() {
                    @Override
                    public SplashActivitySubcomponent.Builder get() {
                        return new SplashActivitySubcomponentBuilder();
                    }
                };
        this.forgetPasswordActivitySubcomponentBuilderProvider =
                new Provider<ForgetPasswordActivitySubcomponent.Builder>() {
                    @Override
                    public ForgetPasswordActivitySubcomponent.Builder get() {
                        return new ForgetPasswordActivitySubcomponentBuilder();
                    }
                };
        this.forgetPasswordSureActivitySubcomponentBuilderProvider =
                new Provider<ForgetPasswordSureActivitySubcomponent.Builder>() {
                    @Override
                    public ForgetPasswordSureActivitySubcomponent.Builder get() {
                        return new ForgetPasswordSureActivitySubcomponentBuilder();
                    }
                };
        this.findTopicActivitySubcomponentBuilderProvider =
                new Provider<FindTopicActivitySubcomponent.Builder>() {
                    @Override
                    public FindTopicActivitySubcomponent.Builder get() {
                        return new FindTopicActivitySubcomponentBuilder();
                    }
                };
        this.myEditActivitySubcomponentBuilderProvider =
                new Provider<MyEditActivitySubcomponent.Builder>() {
                    @Override
                    public MyEditActivitySubcomponent.Builder get() {
                        return new MyEditActivitySubcomponentBuilder();
                    }
                };
        this.mySettingAccountActivitySubcomponentBuilderProvider =
                new Provider<MySettingAccountActivitySubcomponent.Builder>() {
                    @Override
                    public MySettingAccountActivitySubcomponent.Builder get() {
                        return new MySettingAccountActivitySubcomponentBuilder();
                    }
                };
        this.mySettingActivitySubcomponentBuilderProvider =
                new Provider<MySettingActivitySubcomponent.Builder>() {
                    @Override
                    public MySettingActivitySubcomponent.Builder get() {
                        return new MySettingActivitySubcomponentBuilder();
                    }
                };
        this.myMsgCommentActivitySubcomponentBuilderProvider =
                new Provider<MyMsgCommentActivitySubcomponent.Builder>() {
                    @Override
                    public MyMsgCommentActivitySubcomponent.Builder get() {
                        return new MyMsgCommentActivitySubcomponentBuilder();
                    }
                };
        this.myMsgPraiseActivitySubcomponentBuilderProvider =
                new Provider<MyMsgPraiseActivitySubcomponent.Builder>() {
                    @Override
                    public MyMsgPraiseActivitySubcomponent.Builder get() {
                        return new MyMsgPraiseActivitySubcomponentBuilder();
                    }
                };
        this.myMsgAtActivitySubcomponentBuilderProvider =
                new Provider<MyMsgAtActivitySubcomponent.Builder>() {
                    @Override
                    public MyMsgAtActivitySubcomponent.Builder get() {
                        return new MyMsgAtActivitySubcomponentBuilder();
                    }
                };
        this.myFollowActivitySubcomponentBuilderProvider =
                new Provider<MyFollowActivitySubcomponent.Builder>() {
                    @Override
                    public MyFollowActivitySubcomponent.Builder get() {
                        return new MyFollowActivitySubcomponentBuilder();
                    }
                };
        this.myFollowedActivitySubcomponentBuilderProvider =
                new Provider<MyFollowedActivitySubcomponent.Builder>() {
                    @Override
                    public MyFollowedActivitySubcomponent.Builder get() {
                        return new MyFollowedActivitySubcomponentBuilder();
                    }
                };
        this.changePhoneActivitySubcomponentBuilderProvider =
                new Provider<ChangePhoneActivitySubcomponent.Builder>() {
                    @Override
                    public ChangePhoneActivitySubcomponent.Builder get() {
                        return new ChangePhoneActivitySubcomponentBuilder();
                    }
                };
        this.videoEditActivitySubcomponentBuilderProvider =
                new Provider<VideoEditActivitySubcomponent.Builder>() {
                    @Override
                    public VideoEditActivitySubcomponent.Builder get() {
                        return new VideoEditActivitySubcomponentBuilder();
                    }
                };
        this.myMsgActivitySubcomponentBuilderProvider =
                new Provider<MyMsgActivitySubcomponent.Builder>() {
                    @Override
                    public MyMsgActivitySubcomponent.Builder get() {
                        return new MyMsgActivitySubcomponentBuilder();
                    }
                };
        this.videoChallengeActivitySubcomponentBuilderProvider =
                new Provider<VideoChallengeActivitySubcomponent.Builder>() {
                    @Override
                    public VideoChallengeActivitySubcomponent.Builder get() {
                        return new VideoChallengeActivitySubcomponentBuilder();
                    }
                };
        this.videoSelectFriendActivitySubcomponentBuilderProvider =
                new Provider<VideoSelectFriendActivitySubcomponent.Builder>() {
                    @Override
                    public VideoSelectFriendActivitySubcomponent.Builder get() {
                        return new VideoSelectFriendActivitySubcomponentBuilder();
                    }
                };
        this.userInfoActivitySubcomponentBuilderProvider =
                new Provider<UserInfoActivitySubcomponent.Builder>() {
                    @Override
                    public UserInfoActivitySubcomponent.Builder get() {
                        return new UserInfoActivitySubcomponentBuilder();
                    }
                };
        this.mainActivitySubcomponentBuilderProvider =
                new Provider<MainActivitySubcomponent.Builder>() {
                    @Override
                    public MainActivitySubcomponent.Builder get() {
                        // Unlike most activity builders above, the subcomponent this one builds is
                        // stateful: its constructor sets up eight fragment-builder providers of
                        // its own.
                        return new MainActivitySubcomponentBuilder();
                    }
                };
        // DoubleCheck wraps each network factory so that its first get() creates the object once,
        // using double-checked locking, and later calls from any thread return the cached one. All
        // four factories receive the same builder.networkModule, the instance Builder.build
        // created when none was set.
        this.provideOkHttpClientProvider =
                DoubleCheck.provider(
                        OkHttpClientFactory.create(
                                builder.networkModule));
        // Assigned before provideRetrofitProvider because RetrofitFactory.create, below, captures
        // this field's value at the moment it is called.
        this.provideGsonConverterFactoryProvider =
                DoubleCheck.provider(
                        GsonConverterFactoryFactory.create(
                                builder.networkModule));
        // Retrofit is built lazily from the memoized client and converter providers. Nothing is
        // constructed during initialize; the whole chain only runs when the first presenter asks
        // provideApiServiceProvider for the ApiService.
        this.provideRetrofitProvider =
                DoubleCheck.provider(
                        RetrofitFactory.create(
                                builder.networkModule,
                                provideOkHttpClientProvider,
                                provideGsonConverterFactoryProvider));
        // Must stay last of the four assignments. ApiServiceFactory.create captures
        // provideRetrofitProvider as it is now, so moving this line above the Retrofit assignment
        // would hand it a null provider. At runtime the first get() cascades into Retrofit, then
        // into the OkHttpClient and the converter factory.
        this.provideApiServiceProvider =
                DoubleCheck.provider(
                        ApiServiceFactory.create(
                                builder.networkModule, provideRetrofitProvider));
    }

    /**
     * The only injection target of the top-level component. It sets the App's activity injector
     * and nothing else, so it has to run before any activity is injected through the App.
     */
    @Override
    public void inject(App app) {
        injectApp(app);
    }

    private App injectApp(App instance) {
        // A fresh DispatchingAndroidInjector is built here, capturing the twenty activity
        // providers, and passed to AppInjectorSetter together with the App instance. Calling
        // inject(App) again builds and passes another one.
        AppInjectorSetter.setActivityInjector(
                instance, getDispatchingAndroidInjectorOfActivity());
        return instance;
    }

    /**
     * Collects the component's inputs. Only application has a setter. networkModule exists so that
     * build() can supply the module that initialize later passes to all four network factories.
     */
    private static final class Builder implements AppComponent.Builder {
        private Application application;

        private NetworkModule networkModule;

        @Override
        public Builder application(Application application) {
            // Preconditions.checkNotNull throws NullPointerException on null, so a null
            // Application fails here instead of reaching build(). Returning this allows chained
            // calls.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public AppComponent build() {
            // This builder has no setter for networkModule, so this branch always runs. Every
            // component therefore gets its own new NetworkModule.
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            // Checked after the module default. A Builder whose application(...) was never called
            // throws IllegalStateException with the message "android.app.Application must be set".
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            // The constructor runs initialize straight away. The returned component therefore has
            // every provider assigned, but it has not yet created any OkHttpClient, Retrofit or
            // ApiService.
            return new DaggerAppComponent(this);
        }
    }

    /**
     * Shared shape of every activity and fragment builder in this file. dagger.android's
     * AndroidInjector.Builder.create(instance) calls seedInstance, which rejects null with
     * NullPointerException, and then build, which throws IllegalStateException if nothing was
     * seeded. The provider hands out a new builder for each injection, so the dispatcher uses each
     * builder for a single activity.
     */
    private final class SplashActivitySubcomponentBuilder
            extends SplashActivitySubcomponent.Builder {
        private SplashActivity splashActivity;

        @Override
        public void seedInstance(SplashActivity splashActivity) {
            this.splashActivity = Preconditions.checkNotNull(splashActivity);
        }

        @Override
        public SplashActivitySubcomponent build() {
            if (splashActivity == null) {
                throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
            }
            return new SplashActivitySubcomponentImpl(this);
        }
    }

    /**
     * This class is non-static so its presenter can read provideApiServiceProvider from the enclosing
     * DaggerAppComponent. One instance exists per injected SplashActivity.
     */
    private final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
        private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(SplashActivity activity) {
            injectSplashActivity(activity);
        }

        /**
         * Builds a new FirstAdPresenter on each call, around the shared ApiService. If no
         * presenter has asked before, this get() is what creates the OkHttpClient, converter
         * factory, Retrofit and ApiService.
         */
        private FirstAdPresenter getFirstAdPresenter() {
            return new FirstAdPresenter(provideApiServiceProvider.get());
        }

        private SplashActivity injectSplashActivity(SplashActivity instance) {
            // SplashActivityInjector receives the presenter. SplashActivity gets nothing else from
            // this subcomponent.
            SplashActivityInjector.injectPresenter(instance, getFirstAdPresenter());
            return instance;
        }
    }

    /**
     * Builds LoginActivity's subcomponent, whose constructor also creates providers for the login
     * and register fragment builders.
     */
    private final class LoginActivitySubcomponentBuilder
            extends LoginActivitySubcomponent.Builder {
        private LoginActivity loginActivity;

        @Override
        public void seedInstance(LoginActivity loginActivity) {
            this.loginActivity = Preconditions.checkNotNull(loginActivity);
        }

        @Override
        public LoginActivitySubcomponent build() {
            if (loginActivity == null) {
                throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
            }
            // The builder itself is passed on, and the subcomponent's constructor runs its own
            // initialize before this returns.
            return new LoginActivitySubcomponentImpl(this);
        }
    }

    /**
     * Seeded with the ForgetPasswordActivity being injected; build() refuses to run unseeded and
     * names that class in the exception message.
     */
    private final class ForgetPasswordActivitySubcomponentBuilder
            extends ForgetPasswordActivitySubcomponent.Builder {
        private ForgetPasswordActivity forgetPasswordActivity;

        @Override
        public void seedInstance(ForgetPasswordActivity forgetPasswordActivity) {
            this.forgetPasswordActivity = Preconditions.checkNotNull(forgetPasswordActivity);
        }

        @Override
        public ForgetPasswordActivitySubcomponent build() {
            if (forgetPasswordActivity == null) {
                throw new IllegalStateException(
                        ForgetPasswordActivity.class.getCanonicalName() + " must be set");
            }
            return new ForgetPasswordActivitySubcomponentImpl(this);
        }
    }

    /**
     * Holds no fields. Each inject call creates exactly one presenter for the activity it
     * receives.
     */
    private final class ForgetPasswordActivitySubcomponentImpl
            implements ForgetPasswordActivitySubcomponent {
        private ForgetPasswordActivitySubcomponentImpl(
                ForgetPasswordActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(ForgetPasswordActivity activity) {
            injectForgetPasswordActivity(activity);
        }

        /**
         * ForgetPasswordActivity receives a LoginCodePresenter, created per injection around the
         * shared ApiService.
         */
        private LoginCodePresenter getLoginCodePresenter() {
            return new LoginCodePresenter(provideApiServiceProvider.get());
        }

        private ForgetPasswordActivity injectForgetPasswordActivity(ForgetPasswordActivity instance) {
            ForgetPasswordActivityInjector.injectPresenter(instance, getLoginCodePresenter());
            return instance;
        }
    }

    /**
     * Same seed-then-build contract, applied to ForgetPasswordSureActivity.
     */
    private final class ForgetPasswordSureActivitySubcomponentBuilder
            extends ForgetPasswordSureActivitySubcomponent.Builder {
        private ForgetPasswordSureActivity forgetPasswordSureActivity;

        @Override
        public void seedInstance(
                ForgetPasswordSureActivity forgetPasswordSureActivity) {
            this.forgetPasswordSureActivity = Preconditions.checkNotNull(forgetPasswordSureActivity);
        }

        @Override
        public ForgetPasswordSureActivitySubcomponent build() {
            if (forgetPasswordSureActivity == null) {
                throw new IllegalStateException(
                        ForgetPasswordSureActivity.class.getCanonicalName() + " must be set");
            }
            return new ForgetPasswordSureActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless. Its only job is to hand a new ResetPasswordPresenter to the activity it is asked
     * to inject.
     */
    private final class ForgetPasswordSureActivitySubcomponentImpl
            implements ForgetPasswordSureActivitySubcomponent {
        private ForgetPasswordSureActivitySubcomponentImpl(
                ForgetPasswordSureActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(ForgetPasswordSureActivity activity) {
            injectForgetPasswordSureActivity(activity);
        }

        /**
         * Created per injection, so two ForgetPasswordSureActivity instances never share a
         * presenter object, only the ApiService behind it.
         */
        private ResetPasswordPresenter getResetPasswordPresenter() {
            return new ResetPasswordPresenter(provideApiServiceProvider.get());
        }

        private ForgetPasswordSureActivity injectForgetPasswordSureActivity(
                ForgetPasswordSureActivity instance) {
            ForgetPasswordSureActivityInjector.injectPresenter(instance, getResetPasswordPresenter());
            return instance;
        }
    }

    /**
     * Builder for FindTopicActivity's subcomponent. The provider in initialize makes a new one for
     * every injected FindTopicActivity.
     */
    private final class FindTopicActivitySubcomponentBuilder
            extends FindTopicActivitySubcomponent.Builder {
        private FindTopicActivity findTopicActivity;

        @Override
        public void seedInstance(FindTopicActivity findTopicActivity) {
            this.findTopicActivity = Preconditions.checkNotNull(findTopicActivity);
        }

        @Override
        public FindTopicActivitySubcomponent build() {
            if (findTopicActivity == null) {
                throw new IllegalStateException(
                        FindTopicActivity.class.getCanonicalName() + " must be set");
            }
            return new FindTopicActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent. inject delegates to injectFindTopicActivity, which sets the
     * activity's presenter.
     */
    private final class FindTopicActivitySubcomponentImpl
            implements FindTopicActivitySubcomponent {
        private FindTopicActivitySubcomponentImpl(FindTopicActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(FindTopicActivity activity) {
            injectFindTopicActivity(activity);
        }

        /**
         * TopicPresenter for FindTopicActivity, fresh for each injection and built around the
         * shared ApiService.
         */
        private TopicPresenter getTopicPresenter() {
            return new TopicPresenter(provideApiServiceProvider.get());
        }

        private FindTopicActivity injectFindTopicActivity(FindTopicActivity instance) {
            FindTopicActivityInjector.injectPresenter(instance, getTopicPresenter());
            return instance;
        }
    }

    /**
     * Builder for MyEditActivity's subcomponent. A null activity fails in seedInstance; a missing
     * one fails in build().
     */
    private final class MyEditActivitySubcomponentBuilder
            extends MyEditActivitySubcomponent.Builder {
        private MyEditActivity myEditActivity;

        @Override
        public void seedInstance(MyEditActivity myEditActivity) {
            this.myEditActivity = Preconditions.checkNotNull(myEditActivity);
        }

        @Override
        public MyEditActivitySubcomponent build() {
            if (myEditActivity == null) {
                throw new IllegalStateException(MyEditActivity.class.getCanonicalName() + " must be set");
            }
            return new MyEditActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent that gives each MyEditActivity a new MyEditPresenter.
     */
    private final class MyEditActivitySubcomponentImpl implements MyEditActivitySubcomponent {
        private MyEditActivitySubcomponentImpl(MyEditActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(MyEditActivity activity) {
            injectMyEditActivity(activity);
        }

        /**
         * Each call reads the memoized ApiService, so only the presenter is new; the network
         * objects are reused.
         */
        private MyEditPresenter getMyEditPresenter() {
            return new MyEditPresenter(provideApiServiceProvider.get());
        }

        private MyEditActivity injectMyEditActivity(MyEditActivity instance) {
            MyEditActivityInjector.injectPresenter(instance, getMyEditPresenter());
            return instance;
        }
    }

    /**
     * Builder for MySettingAccountActivity's subcomponent, following the same seed-then-build
     * contract.
     */
    private final class MySettingAccountActivitySubcomponentBuilder
            extends MySettingAccountActivitySubcomponent.Builder {
        private MySettingAccountActivity mySettingAccountActivity;

        @Override
        public void seedInstance(
                MySettingAccountActivity mySettingAccountActivity) {
            this.mySettingAccountActivity = Preconditions.checkNotNull(mySettingAccountActivity);
        }

        @Override
        public MySettingAccountActivitySubcomponent build() {
            if (mySettingAccountActivity == null) {
                throw new IllegalStateException(
                        MySettingAccountActivity.class.getCanonicalName() + " must be set");
            }
            return new MySettingAccountActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for MySettingAccountActivity.
     */
    private final class MySettingAccountActivitySubcomponentImpl
            implements MySettingAccountActivitySubcomponent {
        private MySettingAccountActivitySubcomponentImpl(
                MySettingAccountActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(MySettingAccountActivity activity) {
            injectMySettingAccountActivity(activity);
        }

        private ThirdPartyLoginPresenter getThirdPartyLoginPresenter() {
            return new ThirdPartyLoginPresenter(provideApiServiceProvider.get());
        }

        private MySettingAccountActivity injectMySettingAccountActivity(
                MySettingAccountActivity instance) {
            // The injector method used here is injectMySettingAccountPresenter, and it receives a
            // ThirdPartyLoginPresenter. If the activity's presenter type changes,
            // getThirdPartyLoginPresenter has to change with it.
            MySettingAccountActivityInjector.injectMySettingAccountPresenter(
                    instance, getThirdPartyLoginPresenter());
            return instance;
        }
    }

    /**
     * Builder for MySettingActivity's subcomponent.
     */
    private final class MySettingActivitySubcomponentBuilder
            extends MySettingActivitySubcomponent.Builder {
        private MySettingActivity mySettingActivity;

        @Override
        public void seedInstance(MySettingActivity mySettingActivity) {
            this.mySettingActivity = Preconditions.checkNotNull(mySettingActivity);
        }

        @Override
        public MySettingActivitySubcomponent build() {
            if (mySettingActivity == null) {
                throw new IllegalStateException(MySettingActivity.class.getCanonicalName() + " must be set");
            }
            return new MySettingActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for MySettingActivity.
     */
    private final class MySettingActivitySubcomponentImpl
            implements MySettingActivitySubcomponent {
        private MySettingActivitySubcomponentImpl(MySettingActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(MySettingActivity activity) {
            injectMySettingActivity(activity);
        }

        private LogoutPresenter getLogoutPresenter() {
            return new LogoutPresenter(provideApiServiceProvider.get());
        }

        private MySettingActivity injectMySettingActivity(MySettingActivity instance) {
            // MySettingActivity is given a LogoutPresenter through injectMySettingPresenter rather
            // than through an injectPresenter method.
            MySettingActivityInjector.injectMySettingPresenter(instance, getLogoutPresenter());
            return instance;
        }
    }

    /**
     * Builder for MyMsgCommentActivity's subcomponent, seeded once per injected activity.
     */
    private final class MyMsgCommentActivitySubcomponentBuilder
            extends MyMsgCommentActivitySubcomponent.Builder {
        private MyMsgCommentActivity myMsgCommentActivity;

        @Override
        public void seedInstance(MyMsgCommentActivity myMsgCommentActivity) {
            this.myMsgCommentActivity = Preconditions.checkNotNull(myMsgCommentActivity);
        }

        @Override
        public MyMsgCommentActivitySubcomponent build() {
            if (myMsgCommentActivity == null) {
                throw new IllegalStateException(
                        MyMsgCommentActivity.class.getCanonicalName() + " must be set");
            }
            return new MyMsgCommentActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent that gives each MyMsgCommentActivity a new CommentPresenter.
     */
    private final class MyMsgCommentActivitySubcomponentImpl
            implements MyMsgCommentActivitySubcomponent {
        private MyMsgCommentActivitySubcomponentImpl(
                MyMsgCommentActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(MyMsgCommentActivity activity) {
            injectMyMsgCommentActivity(activity);
        }

        /**
         * A new CommentPresenter per injection, sharing only the memoized ApiService with other
         * screens.
         */
        private CommentPresenter getCommentPresenter() {
            return new CommentPresenter(provideApiServiceProvider.get());
        }

        private MyMsgCommentActivity injectMyMsgCommentActivity(MyMsgCommentActivity instance) {
            MyMsgCommentActivityInjector.injectPresenter(instance, getCommentPresenter());
            return instance;
        }
    }

    /**
     * Builder for MyMsgPraiseActivity's subcomponent.
     */
    private final class MyMsgPraiseActivitySubcomponentBuilder
            extends MyMsgPraiseActivitySubcomponent.Builder {
        private MyMsgPraiseActivity myMsgPraiseActivity;

        @Override
        public void seedInstance(MyMsgPraiseActivity myMsgPraiseActivity) {
            this.myMsgPraiseActivity = Preconditions.checkNotNull(myMsgPraiseActivity);
        }

        @Override
        public MyMsgPraiseActivitySubcomponent build() {
            if (myMsgPraiseActivity == null) {
                throw new IllegalStateException(
                        MyMsgPraiseActivity.class.getCanonicalName() + " must be set");
            }
            return new MyMsgPraiseActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for MyMsgPraiseActivity.
     */
    private final class MyMsgPraiseActivitySubcomponentImpl
            implements MyMsgPraiseActivitySubcomponent {
        private MyMsgPraiseActivitySubcomponentImpl(
                MyMsgPraiseActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(MyMsgPraiseActivity activity) {
            injectMyMsgPraiseActivity(activity);
        }

        /**
         * PraisePresenter, one per injected MyMsgPraiseActivity.
         */
        private PraisePresenter getPraisePresenter() {
            return new PraisePresenter(provideApiServiceProvider.get());
        }

        private MyMsgPraiseActivity injectMyMsgPraiseActivity(MyMsgPraiseActivity instance) {
            MyMsgPraiseActivityInjector.injectPresenter(instance, getPraisePresenter());
            return instance;
        }
    }

    /**
     * Builder for MyMsgAtActivity's subcomponent.
     */
    private final class MyMsgAtActivitySubcomponentBuilder
            extends MyMsgAtActivitySubcomponent.Builder {
        private MyMsgAtActivity myMsgAtActivity;

        @Override
        public void seedInstance(MyMsgAtActivity myMsgAtActivity) {
            this.myMsgAtActivity = Preconditions.checkNotNull(myMsgAtActivity);
        }

        @Override
        public MyMsgAtActivitySubcomponent build() {
            if (myMsgAtActivity == null) {
                throw new IllegalStateException(MyMsgAtActivity.class.getCanonicalName() + " must be set");
            }
            return new MyMsgAtActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for MyMsgAtActivity.
     */
    private final class MyMsgAtActivitySubcomponentImpl implements MyMsgAtActivitySubcomponent {
        private MyMsgAtActivitySubcomponentImpl(MyMsgAtActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(MyMsgAtActivity activity) {
            injectMyMsgAtActivity(activity);
        }

        /**
         * AtPresenter, created fresh for each MyMsgAtActivity around the shared ApiService.
         */
        private AtPresenter getAtPresenter() {
            return new AtPresenter(provideApiServiceProvider.get());
        }

        private MyMsgAtActivity injectMyMsgAtActivity(MyMsgAtActivity instance) {
            MyMsgAtActivityInjector.injectPresenter(instance, getAtPresenter());
            return instance;
        }
    }

    /**
     * Builder for MyFollowActivity's subcomponent.
     */
    private final class MyFollowActivitySubcomponentBuilder
            extends MyFollowActivitySubcomponent.Builder {
        private MyFollowActivity myFollowActivity;

        @Override
        public void seedInstance(MyFollowActivity myFollowActivity) {
            this.myFollowActivity = Preconditions.checkNotNull(myFollowActivity);
        }

        @Override
        public MyFollowActivitySubcomponent build() {
            if (myFollowActivity == null) {
                throw new IllegalStateException(
                        MyFollowActivity.class.getCanonicalName() + " must be set");
            }
            return new MyFollowActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for MyFollowActivity.
     */
    private final class MyFollowActivitySubcomponentImpl
            implements MyFollowActivitySubcomponent {
        private MyFollowActivitySubcomponentImpl(MyFollowActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(MyFollowActivity activity) {
            injectMyFollowActivity(activity);
        }

        /**
         * MyFollowPresenter for MyFollowActivity; MyFollowedActivity's subcomponent builds the
         * same type separately.
         */
        private MyFollowPresenter getMyFollowPresenter() {
            return new MyFollowPresenter(provideApiServiceProvider.get());
        }

        private MyFollowActivity injectMyFollowActivity(MyFollowActivity instance) {
            MyFollowActivityInjector.injectPresenter(instance, getMyFollowPresenter());
            return instance;
        }
    }

    /**
     * Builder for MyFollowedActivity's subcomponent. It has its own map entry, separate from
     * MyFollowActivity's.
     */
    private final class MyFollowedActivitySubcomponentBuilder
            extends MyFollowedActivitySubcomponent.Builder {
        private MyFollowedActivity myFollowedActivity;

        @Override
        public void seedInstance(MyFollowedActivity myFollowedActivity) {
            this.myFollowedActivity = Preconditions.checkNotNull(myFollowedActivity);
        }

        @Override
        public MyFollowedActivitySubcomponent build() {
            if (myFollowedActivity == null) {
                throw new IllegalStateException(
                        MyFollowedActivity.class.getCanonicalName() + " must be set");
            }
            return new MyFollowedActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for MyFollowedActivity.
     */
    private final class MyFollowedActivitySubcomponentImpl
            implements MyFollowedActivitySubcomponent {
        private MyFollowedActivitySubcomponentImpl(
                MyFollowedActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(MyFollowedActivity activity) {
            injectMyFollowedActivity(activity);
        }

        /**
         * MyFollowedActivity gets the same presenter class as MyFollowActivity, yet each injection
         * still makes its own instance, so the two screens share only the ApiService.
         */
        private MyFollowPresenter getMyFollowPresenter() {
            return new MyFollowPresenter(provideApiServiceProvider.get());
        }

        private MyFollowedActivity injectMyFollowedActivity(MyFollowedActivity instance) {
            MyFollowedActivityInjector.injectPresenter(instance, getMyFollowPresenter());
            return instance;
        }
    }

    /**
     * Builder for ChangePhoneActivity's subcomponent.
     */
    private final class ChangePhoneActivitySubcomponentBuilder
            extends ChangePhoneActivitySubcomponent.Builder {
        private ChangePhoneActivity changePhoneActivity;

        @Override
        public void seedInstance(ChangePhoneActivity changePhoneActivity) {
            this.changePhoneActivity = Preconditions.checkNotNull(changePhoneActivity);
        }

        @Override
        public ChangePhoneActivitySubcomponent build() {
            if (changePhoneActivity == null) {
                throw new IllegalStateException(
                        ChangePhoneActivity.class.getCanonicalName() + " must be set");
            }
            return new ChangePhoneActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for ChangePhoneActivity.
     */
    private final class ChangePhoneActivitySubcomponentImpl
            implements ChangePhoneActivitySubcomponent {
        private ChangePhoneActivitySubcomponentImpl(
                ChangePhoneActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(ChangePhoneActivity activity) {
            injectChangePhoneActivity(activity);
        }

        /**
         * ChangePhoneActivity's presenter is a BindPhonePresenter, new for each injection.
         */
        private BindPhonePresenter getBindPhonePresenter() {
            return new BindPhonePresenter(provideApiServiceProvider.get());
        }

        private ChangePhoneActivity injectChangePhoneActivity(ChangePhoneActivity instance) {
            ChangePhoneActivityInjector.injectPresenter(instance, getBindPhonePresenter());
            return instance;
        }
    }

    /**
     * Builder for VideoEditActivity's subcomponent.
     */
    private final class VideoEditActivitySubcomponentBuilder
            extends VideoEditActivitySubcomponent.Builder {
        private VideoEditActivity videoEditActivity;

        @Override
        public void seedInstance(VideoEditActivity videoEditActivity) {
            this.videoEditActivity = Preconditions.checkNotNull(videoEditActivity);
        }

        @Override
        public VideoEditActivitySubcomponent build() {
            if (videoEditActivity == null) {
                throw new IllegalStateException(VideoEditActivity.class.getCanonicalName() + " must be set");
            }
            return new VideoEditActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for VideoEditActivity.
     */
    private final class VideoEditActivitySubcomponentImpl implements VideoEditActivitySubcomponent {
        private VideoEditActivitySubcomponentImpl(VideoEditActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(VideoEditActivity activity) {
            injectVideoEditActivity(activity);
        }

        private VideoUploadPresenter getVideoUploadPresenter() {
            return new VideoUploadPresenter(provideApiServiceProvider.get());
        }

        private VideoEditActivity injectVideoEditActivity(VideoEditActivity instance) {
            // The injector class here is VideoEditInjector rather than one named after the
            // activity, and it receives a VideoUploadPresenter.
            VideoEditInjector.injectPresenter(instance, getVideoUploadPresenter());
            return instance;
        }
    }

    /**
     * Builder for MyMsgActivity's subcomponent.
     */
    private final class MyMsgActivitySubcomponentBuilder
            extends MyMsgActivitySubcomponent.Builder {
        private MyMsgActivity myMsgActivity;

        @Override
        public void seedInstance(MyMsgActivity myMsgActivity) {
            this.myMsgActivity = Preconditions.checkNotNull(myMsgActivity);
        }

        @Override
        public MyMsgActivitySubcomponent build() {
            if (myMsgActivity == null) {
                throw new IllegalStateException(MyMsgActivity.class.getCanonicalName() + " must be set");
            }
            return new MyMsgActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for MyMsgActivity.
     */
    private final class MyMsgActivitySubcomponentImpl implements MyMsgActivitySubcomponent {
        private MyMsgActivitySubcomponentImpl(MyMsgActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(MyMsgActivity activity) {
            injectMyMsgActivity(activity);
        }

        /**
         * MyMsgActivity receives a ReplyPresenter, while the comment, praise and at screens above
         * each get a presenter type of their own.
         */
        private ReplyPresenter getReplyPresenter() {
            return new ReplyPresenter(provideApiServiceProvider.get());
        }

        private MyMsgActivity injectMyMsgActivity(MyMsgActivity instance) {
            MyMsgActivityInjector.injectPresenter(instance, getReplyPresenter());
            return instance;
        }
    }

    /**
     * Builder for VideoChallengeActivity's subcomponent.
     */
    private final class VideoChallengeActivitySubcomponentBuilder
            extends VideoChallengeActivitySubcomponent.Builder {
        private VideoChallengeActivity videoChallengeActivity;

        @Override
        public void seedInstance(VideoChallengeActivity videoChallengeActivity) {
            this.videoChallengeActivity = Preconditions.checkNotNull(videoChallengeActivity);
        }

        @Override
        public VideoChallengeActivitySubcomponent build() {
            if (videoChallengeActivity == null) {
                throw new IllegalStateException(
                        VideoChallengeActivity.class.getCanonicalName() + " must be set");
            }
            return new VideoChallengeActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for VideoChallengeActivity.
     */
    private final class VideoChallengeActivitySubcomponentImpl
            implements VideoChallengeActivitySubcomponent {
        private VideoChallengeActivitySubcomponentImpl(
                VideoChallengeActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(VideoChallengeActivity activity) {
            injectVideoChallengeActivity(activity);
        }

        /**
         * ChallengeListPresenter, handed to the activity through VideoChallengeInjector.
         */
        private ChallengeListPresenter getChallengeListPresenter() {
            return new ChallengeListPresenter(provideApiServiceProvider.get());
        }

        private VideoChallengeActivity injectVideoChallengeActivity(
                VideoChallengeActivity instance) {
            VideoChallengeInjector.injectPresenter(instance, getChallengeListPresenter());
            return instance;
        }
    }

    /**
     * Builder for VideoSelectFriendActivity's subcomponent.
     */
    private final class VideoSelectFriendActivitySubcomponentBuilder
            extends VideoSelectFriendActivitySubcomponent.Builder {
        private VideoSelectFriendActivity videoSelectFriendActivity;

        @Override
        public void seedInstance(
                VideoSelectFriendActivity videoSelectFriendActivity) {
            this.videoSelectFriendActivity = Preconditions.checkNotNull(videoSelectFriendActivity);
        }

        @Override
        public VideoSelectFriendActivitySubcomponent build() {
            if (videoSelectFriendActivity == null) {
                throw new IllegalStateException(
                        VideoSelectFriendActivity.class.getCanonicalName() + " must be set");
            }
            return new VideoSelectFriendActivitySubcomponentImpl(this);
        }
    }

    /**
     * Stateless subcomponent for VideoSelectFriendActivity.
     */
    private final class VideoSelectFriendActivitySubcomponentImpl
            implements VideoSelectFriendActivitySubcomponent {
        private VideoSelectFriendActivitySubcomponentImpl(
                VideoSelectFriendActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(VideoSelectFriendActivity activity) {
            injectVideoSelectFriendActivity(activity);
        }

        /**
         * SelectFriendPresenter, handed to the activity through VideoSelectFriendInjector.
         */
        private SelectFriendPresenter getSelectFriendPresenter() {
            return new SelectFriendPresenter(provideApiServiceProvider.get());
        }

        private VideoSelectFriendActivity injectVideoSelectFriendActivity(
                VideoSelectFriendActivity instance) {
            VideoSelectFriendInjector.injectPresenter(instance, getSelectFriendPresenter());
            return instance;
        }
    }

    /**
     * Builder for UserInfoActivity's subcomponent, whose constructor also sets up a
     * fragment-builder provider.
     */
    private final class UserInfoActivitySubcomponentBuilder
            extends UserInfoActivitySubcomponent.Builder {
        private UserInfoActivity userInfoActivity;

        @Override
        public void seedInstance(UserInfoActivity userInfoActivity) {
            this.userInfoActivity = Preconditions.checkNotNull(userInfoActivity);
        }

        @Override
        public UserInfoActivitySubcomponent build() {
            if (userInfoActivity == null) {
                throw new IllegalStateException(UserInfoActivity.class.getCanonicalName() + " must be set");
            }
            return new UserInfoActivitySubcomponentImpl(this);
        }
    }

    /**
     * Unlike most activity subcomponents, this one keeps state: one provider of UserWorksFragment
     * builders, assigned once in the constructor. Each UserInfoActivity injection gets its own
     * subcomponent, and with it its own fragment dispatcher and its own UserPresenter.
     */
    private final class UserInfoActivitySubcomponentImpl implements UserInfoActivitySubcomponent {
        /**
         * Set by initialize before the constructor returns, so the fragment map below never reads
         * it unset.
         */
        private Provider<UserWorksSubcomponent.Builder> userWorksSubcomponentBuilderProvider;

        private UserInfoActivitySubcomponentImpl(UserInfoActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final UserInfoActivitySubcomponentBuilder builder) {
            // Each get() returns a new fragment builder, so every UserWorksFragment that is
            // injected gets its own subcomponent and presenter.
            this.userWorksSubcomponentBuilderProvider =
                    new Provider<UserWorksSubcomponent.Builder>() {
                        @Override
                        public UserWorksSubcomponent.Builder get() {
                            return new UserWorksFragmentSubcomponentBuilder();
                        }
                    };
        }

        @Override
        public void inject(UserInfoActivity activity) {
            injectUserInfoActivity(activity);
        }

        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
            // singletonMap gives an immutable one-entry map. UserWorksFragment is therefore the
            // only fragment class this activity's dispatcher can inject; it throws
            // IllegalArgumentException for any other.
            return Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends
                    Fragment>>>
                    singletonMap(UserWorksFragment.class, (Provider) userWorksSubcomponentBuilderProvider);
        }

        /**
         * Built anew on every injectUserInfoActivity call and handed to the activity.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    getMapOfClassOfAndProviderOfFactoryOf());
        }

        private UserPresenter getUserPresenter() {
            return new UserPresenter(provideApiServiceProvider.get());
        }

        private UserInfoActivity injectUserInfoActivity(UserInfoActivity instance) {
            UserInfoActivityInjector.injectFragmentInjector(
                    instance, getDispatchingAndroidInjectorOfFragment());
            // Two fields are injected, in this order: the fragment dispatcher above, then a new
            // UserPresenter around the shared ApiService.
            UserInfoActivityInjector.injectUserPresenter(instance, getUserPresenter());
            return instance;
        }

        /**
         * This builder is nested inside the activity subcomponent. Through the chain of enclosing
         * instances it still reaches the top component's provideApiServiceProvider. A non-null fragment
         * must be seeded before build().
         */
        private final class UserWorksFragmentSubcomponentBuilder
                extends UserWorksSubcomponent.Builder {
            private UserWorksFragment userWorksFragment;

            @Override
            public void seedInstance(UserWorksFragment userWorksFragment) {
                this.userWorksFragment = Preconditions.checkNotNull(userWorksFragment);
            }

            @Override
            public UserWorksSubcomponent build() {
                if (userWorksFragment == null) {
                    throw new IllegalStateException(
                            UserWorksFragment.class.getCanonicalName() + " must be set");
                }
                return new UserWorksFragmentSubcomponentImpl(this);
            }
        }

        /**
         * Stateless fragment subcomponent. Each UserWorksFragment injection makes one
         * UserWorksPresenter.
         */
        private final class UserWorksFragmentSubcomponentImpl
                implements UserWorksSubcomponent {
            private UserWorksFragmentSubcomponentImpl(
                    UserWorksFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(UserWorksFragment fragment) {
                injectUserWorksFragment(fragment);
            }

            private UserWorksPresenter getUserWorksPresenter() {
                // provideApiServiceProvider here is the outer DaggerAppComponent's field, reached
                // through two enclosing instances: this subcomponent's
                // UserInfoActivitySubcomponentImpl, then the component.
                return new UserWorksPresenter(provideApiServiceProvider.get());
            }

            private UserWorksFragment injectUserWorksFragment(UserWorksFragment instance) {
                UserWorksFragmentInjector.injectPresenter(instance, getUserWorksPresenter());
                return instance;
            }
        }
    }

    /**
     * A non-null MainActivity must be seeded before build().
     */
    private final class MainActivitySubcomponentBuilder
            extends MainActivitySubcomponent.Builder {
        private MainActivity mainActivity;

        @Override
        public void seedInstance(MainActivity mainActivity) {
            this.mainActivity = Preconditions.checkNotNull(mainActivity);
        }

        @Override
        public MainActivitySubcomponent build() {
            // Throws IllegalStateException naming MainActivity when seedInstance was never called.
            if (mainActivity == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
            }
            return new MainActivitySubcomponentImpl(this);
        }
    }

    /**
     * Per-MainActivity subcomponent carrying eight fragment-builder providers. The activity
     * receives a dispatcher for those eight fragment classes and a new MainPresenter. The fragment
     * subcomponents built through it are inner classes of this instance, and further out of
     * DaggerAppComponent, which is how they reach the shared ApiService.
     */
    private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
        private Provider<FindListFragmentSubcomponent.Builder> findListFragmentSubcomponentBuilderProvider;

        private Provider<HomeRecyclerFragmentSubcomponent.Builder> homeRecyclerFragmentSubcomponentBuilderProvider;

        private Provider<HomeVideoFragmentSubcomponent.Builder> homeVideoFragmentSubcomponentBuilderProvider;

        private Provider<FindChannelFragmentSubcomponent.Builder>
                findChannelFragmentSubcomponentBuilderProvider;

        private Provider<FindChannelItemFragmentSubcomponent.Builder>
                findChannelItemFragmentSubcomponentBuilderProvider;

        private Provider<MyFragmentSubcomponent.Builder> myFragmentSubcomponentBuilderProvider;

        private Provider<MyWorksFragmentSubcomponent.Builder> myWorksFragmentSubcomponentBuilderProvider;

        private Provider<FollowFragmentSubcomponent.Builder> followFragmentSubcomponentBuilderProvider;

        /**
         * Runs initialize before the subcomponent is returned, so
         * getMapOfClassOfAndProviderOfFactoryOf never sees an unset provider.
         */
        private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final MainActivitySubcomponentBuilder builder) {
            // Each of the eight providers returns a new builder per get(). Each fragment instance
            // that is injected therefore gets its own subcomponent and its own presenter.
            this.findListFragmentSubcomponentBuilderProvider =
                    new Provider<FindListFragmentSubcomponent.Builder>() {
                        @Override
                        public FindListFragmentSubcomponent.Builder get() {
                            return new FindListFragmentSubcomponentBuilder();
                        }
                    };
            this.homeRecyclerFragmentSubcomponentBuilderProvider =
                    new Provider<HomeRecyclerFragmentSubcomponent.Builder>() {
                        @Override
                        public HomeRecyclerFragmentSubcomponent.Builder get() {
                            return new HomeRecyclerFragmentSubcomponentBuilder();
                        }
                    };
            this.homeVideoFragmentSubcomponentBuilderProvider =
                    new Provider<HomeVideoFragmentSubcomponent.Builder>() {
                        @Override
                        public HomeVideoFragmentSubcomponent.Builder get() {
                            return new HomeVideoFragmentSubcomponentBuilder();
                        }
                    };
            this.findChannelFragmentSubcomponentBuilderProvider =
                    new Provider<FindChannelFragmentSubcomponent.Builder>() {
                        @Override
                        public FindChannelFragmentSubcomponent.Builder get() {
                            return new FindChannelFragmentSubcomponentBuilder();
                        }
                    };
            this.findChannelItemFragmentSubcomponentBuilderProvider =
                    new Provider<FindChannelItemFragmentSubcomponent.Builder>() {
                        @Override
                        public FindChannelItemFragmentSubcomponent.Builder get() {
                            return new FindChannelItemFragmentSubcomponentBuilder();
                        }
                    };
            this.myFragmentSubcomponentBuilderProvider =
                    new Provider<MyFragmentSubcomponent.Builder>() {
                        @Override
                        public MyFragmentSubcomponent.Builder get() {
                            return new MyFragmentSubcomponentBuilder();
                        }
                    };
            this.myWorksFragmentSubcomponentBuilderProvider =
                    new Provider<MyWorksFragmentSubcomponent.Builder>() {
                        @Override
                        public MyWorksFragmentSubcomponent.Builder get() {
                            return new MyWorksFragmentSubcomponentBuilder();
                        }
                    };
            this.followFragmentSubcomponentBuilderProvider =
                    new Provider<FollowFragmentSubcomponent.Builder>() {
                        @Override
                        public FollowFragmentSubcomponent.Builder get() {
                            return new FollowFragmentSubcomponentBuilder();
                        }
                    };
        }

        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }

        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
            // newMapBuilder(8) matches the eight puts. HomeRecyclerFragment and HomeVideoFragment
            // both map to subcomponents that supply HomeVideoPresenterImpl; each of the other six
            // fragments gets a presenter type of its own.
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
                    newMapBuilder(8).
                    put(FindListFragment.class, (Provider) findListFragmentSubcomponentBuilderProvider).
                    put(HomeRecyclerFragment.class, (Provider) homeRecyclerFragmentSubcomponentBuilderProvider).
                    put(HomeVideoFragment.class, (Provider) homeVideoFragmentSubcomponentBuilderProvider).
                    put(FindChannelFragment.class, (Provider) findChannelFragmentSubcomponentBuilderProvider).
                    put(FindChannelItemFragment.class,
                            (Provider) findChannelItemFragmentSubcomponentBuilderProvider).
                    put(MyFragment.class, (Provider) myFragmentSubcomponentBuilderProvider).
                    put(MyWorksFragment.class, (Provider) myWorksFragmentSubcomponentBuilderProvider).
                    put(FollowFragment.class, (Provider) followFragmentSubcomponentBuilderProvider).
                    build();
        }

        /**
         * A new dispatcher for each MainActivity injection. It resolves fragments by runtime class
         * among the eight keys and throws IllegalArgumentException for any other class.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    getMapOfClassOfAndProviderOfFactoryOf());
        }

        private MainPresenter getMainPresenter() {
            return new MainPresenter(provideApiServiceProvider.get());
        }

        private MainActivity injectMainActivity(MainActivity instance) {
            // The fragment dispatcher is set first, then a MainPresenter built around the shared
            // ApiService.
            MainActivityInjector.injectFragmentInjector(
                    instance, getDispatchingAndroidInjectorOfFragment());
            MainActivityInjector.injectPresenter(instance, getMainPresenter());
            return instance;
        }

        /**
         * Builder for FindListFragment's subcomponent, one per injected fragment.
         */
        private final class FindListFragmentSubcomponentBuilder
                extends FindListFragmentSubcomponent.Builder {
            private FindListFragment findListFragment;

            @Override
            public void seedInstance(FindListFragment findListFragment) {
                this.findListFragment = Preconditions.checkNotNull(findListFragment);
            }

            @Override
            public FindListFragmentSubcomponent build() {
                if (findListFragment == null) {
                    throw new IllegalStateException(
                            FindListFragment.class.getCanonicalName() + " must be set");
                }
                return new FindListFragmentSubcomponentImpl(this);
            }
        }

        /**
         * Stateless fragment subcomponent for FindListFragment.
         */
        private final class FindListFragmentSubcomponentImpl
                implements FindListFragmentSubcomponent {
            private FindListFragmentSubcomponentImpl(
                    FindListFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(FindListFragment fragment) {
                injectFindListFragment(fragment);
            }

            /**
             * FindListPresenter, new for each FindListFragment injection.
             */
            private FindListPresenter getFindListPresenter() {
                return new FindListPresenter(provideApiServiceProvider.get());
            }

            private FindListFragment injectFindListFragment(FindListFragment instance) {
                FindListFragmentInjector.injectPresenter(instance, getFindListPresenter());
                return instance;
            }
        }

        /**
         * Builder for HomeRecyclerFragment's subcomponent.
         */
        private final class HomeRecyclerFragmentSubcomponentBuilder
                extends HomeRecyclerFragmentSubcomponent.Builder {
            private HomeRecyclerFragment homeRecyclerFragment;

            @Override
            public void seedInstance(HomeRecyclerFragment homeRecyclerFragment) {
                this.homeRecyclerFragment = Preconditions.checkNotNull(homeRecyclerFragment);
            }

            @Override
            public HomeRecyclerFragmentSubcomponent build() {
                if (homeRecyclerFragment == null) {
                    throw new IllegalStateException(
                            HomeRecyclerFragment.class.getCanonicalName() + " must be set");
                }
                return new HomeRecyclerFragmentSubcomponentImpl(this);
            }
        }

        private final class HomeRecyclerFragmentSubcomponentImpl
                implements HomeRecyclerFragmentSubcomponent {
            private HomeRecyclerFragmentSubcomponentImpl(
                    HomeRecyclerFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(HomeRecyclerFragment fragment) {
                injectHomeRecyclerFragment(fragment);
            }

            /**
             * HomeRecyclerFragment receives a HomeVideoPresenterImpl, the same type
             * HomeVideoFragment gets, yet each injection builds a separate instance.
             */
            private HomeVideoPresenterImpl getHomeVideoPresenter() {
                return new HomeVideoPresenterImpl(provideApiServiceProvider.get());
            }

            private HomeRecyclerFragment injectHomeRecyclerFragment(HomeRecyclerFragment instance) {
                HomeRecyclerFragmentInjector.injectPresenter(instance, getHomeVideoPresenter());
                return instance;
            }
        }

        private final class HomeVideoFragmentSubcomponentBuilder
                extends HomeVideoFragmentSubcomponent.Builder {
            private HomeVideoFragment homeVideoFragment;

            @Override
            public void seedInstance(HomeVideoFragment homeVideoFragment) {
                this.homeVideoFragment = Preconditions.checkNotNull(homeVideoFragment);
            }

            @Override
            public HomeVideoFragmentSubcomponent build() {
                if (homeVideoFragment == null) {
                    throw new IllegalStateException(
                            HomeVideoFragment.class.getCanonicalName() + " must be set");
                }
                return new HomeVideoFragmentSubcomponentImpl(this);
            }
        }

        /**
         * Stateless fragment subcomponent for HomeVideoFragment.
         */
        private final class HomeVideoFragmentSubcomponentImpl implements HomeVideoFragmentSubcomponent {
            private HomeVideoFragmentSubcomponentImpl(HomeVideoFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(HomeVideoFragment fragment) {
                injectHomeVideoFragment(fragment);
            }

            /**
             * Same presenter type as in HomeRecyclerFragmentSubcomponentImpl, created
             * independently here.
             */
            private HomeVideoPresenterImpl getHomeVideoPresenter() {
                return new HomeVideoPresenterImpl(provideApiServiceProvider.get());
            }

            private HomeVideoFragment injectHomeVideoFragment(HomeVideoFragment instance) {
                HomeVideoFragmentInjector.injectPresenter(instance, getHomeVideoPresenter());
                return instance;
            }
        }

        /**
         * Builder for FindChannelFragment's subcomponent.
         */
        private final class FindChannelFragmentSubcomponentBuilder
                extends FindChannelFragmentSubcomponent.Builder {
            private FindChannelFragment findChannelFragment;

            @Override
            public void seedInstance(FindChannelFragment findChannelFragment) {
                this.findChannelFragment = Preconditions.checkNotNull(findChannelFragment);
            }

            @Override
            public FindChannelFragmentSubcomponent build() {
                if (findChannelFragment == null) {
                    throw new IllegalStateException(
                            FindChannelFragment.class.getCanonicalName() + " must be set");
                }
                return new FindChannelFragmentSubcomponentImpl(this);
            }
        }

        private final class FindChannelFragmentSubcomponentImpl
                implements FindChannelFragmentSubcomponent {
            private FindChannelFragmentSubcomponentImpl(
                    FindChannelFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(FindChannelFragment fragment) {
                injectFindChannelFragment(fragment);
            }

            /**
             * FindChannelFragment receives the implementation class FindChannelPresenterImpl
             * itself, created per injection.
             */
            private FindChannelPresenterImpl getFindChannelPresenterImpl() {
                return new FindChannelPresenterImpl(provideApiServiceProvider.get());
            }

            private FindChannelFragment injectFindChannelFragment(
                    FindChannelFragment instance) {
                FindChannelFragmentInjector.injectPresenter(
                        instance, getFindChannelPresenterImpl());
                return instance;
            }
        }

        /**
         * Builder for FindChannelItemFragment's subcomponent.
         */
        private final class FindChannelItemFragmentSubcomponentBuilder
                extends FindChannelItemFragmentSubcomponent.Builder {
            private FindChannelItemFragment findChannelItemFragment;

            @Override
            public void seedInstance(
                    FindChannelItemFragment findChannelItemFragment) {
                this.findChannelItemFragment = Preconditions.checkNotNull(findChannelItemFragment);
            }

            @Override
            public FindChannelItemFragmentSubcomponent build() {
                if (findChannelItemFragment == null) {
                    throw new IllegalStateException(
                            FindChannelItemFragment.class.getCanonicalName() + " must be set");
                }
                return new FindChannelItemFragmentSubcomponentImpl(this);
            }
        }

        private final class FindChannelItemFragmentSubcomponentImpl
                implements FindChannelItemFragmentSubcomponent {
            private FindChannelItemFragmentSubcomponentImpl(
                    FindChannelItemFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(FindChannelItemFragment fragment) {
                injectFindChannelItemFragment(fragment);
            }

            /**
             * FindChannelItemFragment is given a FindChannelListPresenter, one per injected
             * fragment.
             */
            private FindChannelListPresenter getFindChannelListPresenter() {
                return new FindChannelListPresenter(provideApiServiceProvider.get());
            }

            private FindChannelItemFragment injectFindChannelItemFragment(
                    FindChannelItemFragment instance) {
                FindChannelItemFragmentInjector.injectPresenter(
                        instance, getFindChannelListPresenter());
                return instance;
            }
        }

        /**
         * Builder for MyFragment's subcomponent.
         */
        private final class MyFragmentSubcomponentBuilder
                extends MyFragmentSubcomponent.Builder {
            private MyFragment myFragment;

            @Override
            public void seedInstance(MyFragment myFragment) {
                this.myFragment = Preconditions.checkNotNull(myFragment);
            }

            @Override
            public MyFragmentSubcomponent build() {
                if (myFragment == null) {
                    throw new IllegalStateException(MyFragment.class.getCanonicalName() + " must be set");
                }
                return new MyFragmentSubcomponentImpl(this);
            }
        }

        private final class MyFragmentSubcomponentImpl implements MyFragmentSubcomponent {
            private MyFragmentSubcomponentImpl(MyFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(MyFragment fragment) {
                injectMyFragment(fragment);
            }

            /**
             * MyFragment receives a MyInfoPresenterImpl around the shared ApiService.
             */
            private MyInfoPresenterImpl getMyInfoPresenterImpl() {
                return new MyInfoPresenterImpl(provideApiServiceProvider.get());
            }

            private MyFragment injectMyFragment(MyFragment instance) {
                MyFragmentInjector.injectPresenter(instance, getMyInfoPresenterImpl());
                return instance;
            }
        }

        /**
         * Builder for MyWorksFragment's subcomponent.
         */
        private final class MyWorksFragmentSubcomponentBuilder
                extends MyWorksFragmentSubcomponent.Builder {
            private MyWorksFragment myWorksFragment;

            @Override
            public void seedInstance(MyWorksFragment myWorksFragment) {
                this.myWorksFragment = Preconditions.checkNotNull(myWorksFragment);
            }

            @Override
            public MyWorksFragmentSubcomponent build() {
                if (myWorksFragment == null) {
                    throw new IllegalStateException(
                            MyWorksFragment.class.getCanonicalName() + " must be set");
                }
                return new MyWorksFragmentSubcomponentImpl(this);
            }
        }

        /**
         * Stateless fragment subcomponent for MyWorksFragment.
         */
        private final class MyWorksFragmentSubcomponentImpl implements MyWorksFragmentSubcomponent {
            private MyWorksFragmentSubcomponentImpl(MyWorksFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(MyWorksFragment fragment) {
                injectMyWorksFragment(fragment);
            }

            private VideoPresenterImpl getMyWorksPresenterImpl() {
                // MyWorksFragment receives a VideoPresenterImpl, a new one per injection.
                return new VideoPresenterImpl(
                        provideApiServiceProvider.get());
            }

            private MyWorksFragment injectMyWorksFragment(MyWorksFragment instance) {
                MyWorksFragmentInjector.injectPresenter(instance, getMyWorksPresenterImpl());
                return instance;
            }
        }

        /**
         * Builder for FollowFragment's subcomponent.
         */
        private final class FollowFragmentSubcomponentBuilder
                extends FollowFragmentSubcomponent.Builder {
            private FollowFragment followFragment;

            @Override
            public void seedInstance(FollowFragment followFragment) {
                this.followFragment = Preconditions.checkNotNull(followFragment);
            }

            @Override
            public FollowFragmentSubcomponent build() {
                if (followFragment == null) {
                    throw new IllegalStateException(
                            FollowFragment.class.getCanonicalName() + " must be set");
                }
                return new FollowFragmentSubcomponentImpl(this);
            }
        }

        private final class FollowFragmentSubcomponentImpl implements FollowFragmentSubcomponent {
            private FollowFragmentSubcomponentImpl(FollowFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(FollowFragment fragment) {
                injectFollowFragment(fragment);
            }

            /**
             * FollowFragment receives a FollowAboutPresenterImpl, new for each injection.
             */
            private FollowAboutPresenterImpl getFollowAboutPresenterImpl() {
                return new FollowAboutPresenterImpl(provideApiServiceProvider.get());
            }

            private FollowFragment injectFollowFragment(FollowFragment instance) {
                FollowFragmentInjector.injectPresenter(instance, getFollowAboutPresenterImpl());
                return instance;
            }
        }
    }

    /**
     * LoginActivity's subcomponent injects only a fragment dispatcher into the activity, with no
     * presenter. The login and register fragments get their presenters through their own
     * subcomponents, which are built from the two providers below.
     */
    private final class LoginActivitySubcomponentImpl implements LoginActivitySubcomponent {
        private Provider<LoginFragmentSubcomponent.Builder> loginFragmentSubcomponentBuilderProvider;

        private Provider<RegisterFragmentSubcomponent.Builder> registerFragmentSubcomponentBuilderProvider;

        private LoginActivitySubcomponentImpl(LoginActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Assigns both fragment-builder providers once, from the constructor, before the
         * subcomponent leaves LoginActivitySubcomponentBuilder.build.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final LoginActivitySubcomponentBuilder builder) {
            this.loginFragmentSubcomponentBuilderProvider =
                    new Provider<LoginFragmentSubcomponent.Builder>() {
                        @Override
                        public LoginFragmentSubcomponent.Builder get() {
                            return new LoginFragmentSubcomponentBuilder();
                        }
                    };
            this.registerFragmentSubcomponentBuilderProvider =
                    new Provider<RegisterFragmentSubcomponent.Builder>() {
                        @Override
                        public RegisterFragmentSubcomponent.Builder get() {
                            return new RegisterFragmentSubcomponentBuilder();
                        }
                    };
        }

        @Override
        public void inject(LoginActivity activity) {
            injectLoginActivity(activity);
        }

        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
            // Two entries, LoginFragment and RegisterFragment, hence newMapBuilder(2). The
            // dispatcher built from this map rejects any other fragment class.
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
                    newMapBuilder(2).
                    put(LoginFragment.class, ((Provider) loginFragmentSubcomponentBuilderProvider)).
                    put(RegisterFragment.class, ((Provider) registerFragmentSubcomponentBuilderProvider)).
                    build();
        }

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    getMapOfClassOfAndProviderOfFactoryOf());
        }

        /**
         * Only the fragment injector is set on LoginActivity. A presenter for the activity itself
         * would have to be created and injected here.
         */
        private LoginActivity injectLoginActivity(LoginActivity instance) {
            LoginActivityInjector.injectFragmentInjector(
                    instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        /**
         * Builder for LoginFragment's subcomponent, nested in LoginActivity's subcomponent.
         */
        private final class LoginFragmentSubcomponentBuilder
                extends LoginFragmentSubcomponent.Builder {
            private LoginFragment loginFragment;

            @Override
            public void seedInstance(LoginFragment loginFragment) {
                this.loginFragment = Preconditions.checkNotNull(loginFragment);
            }

            @Override
            public LoginFragmentSubcomponent build() {
                if (loginFragment == null) {
                    throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
                }
                return new LoginFragmentSubcomponentImpl(this);
            }
        }

        /**
         * Stateless fragment subcomponent for LoginFragment.
         */
        private final class LoginFragmentSubcomponentImpl implements LoginFragmentSubcomponent {
            private LoginFragmentSubcomponentImpl(LoginFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(LoginFragment fragment) {
                injectLoginFragment(fragment);
            }

            /**
             * LoginPresenter, new for each LoginFragment injection and reaching the outer
             * component's ApiService through the enclosing instances.
             */
            private LoginPresenter getLoginPresenter() {
                return new LoginPresenter(provideApiServiceProvider.get());
            }

            private LoginFragment injectLoginFragment(LoginFragment instance) {
                LoginFragmentInjector.injectPresenter(instance, getLoginPresenter());
                return instance;
            }
        }

        /**
         * Builder for RegisterFragment's subcomponent.
         */
        private final class RegisterFragmentSubcomponentBuilder
                extends RegisterFragmentSubcomponent.Builder {
            private RegisterFragment registerFragment;

            @Override
            public void seedInstance(RegisterFragment registerFragment) {
                this.registerFragment = Preconditions.checkNotNull(registerFragment);
            }

            @Override
            public RegisterFragmentSubcomponent build() {
                if (registerFragment == null) {
                    throw new IllegalStateException(
                            RegisterFragment.class.getCanonicalName() + " must be set");
                }
                return new RegisterFragmentSubcomponentImpl(this);
            }
        }

        /**
         * Stateless fragment subcomponent for RegisterFragment.
         */
        private final class RegisterFragmentSubcomponentImpl
                implements RegisterFragmentSubcomponent {
            private RegisterFragmentSubcomponentImpl(
                    RegisterFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(RegisterFragment fragment) {
                injectRegisterFragment(fragment);
            }

            /**
             * RegisterPresenter, new for each RegisterFragment injection around the shared
             * ApiService.
             */
            private RegisterPresenter getRegisterPresenter() {
                return new RegisterPresenter(provideApiServiceProvider.get());
            }

            private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
                RegisterFragmentInjector.injectPresenter(instance, getRegisterPresenter());
                return instance;
            }
        }
    }


}
