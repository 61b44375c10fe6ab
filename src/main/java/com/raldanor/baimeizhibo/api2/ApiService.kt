package com.raldanor.baimeizhibo.api2

import com.raldanor.baimeizhibo.bean.AccountBean
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.FindChannelBean
import com.raldanor.baimeizhibo.bean.FindChannelListItemBean
import com.raldanor.baimeizhibo.bean.FindListBean
import com.raldanor.baimeizhibo.bean.FindTopicBean
import com.raldanor.baimeizhibo.bean.FirstAdBean
import com.raldanor.baimeizhibo.bean.FirstVideoAboutBean
import com.raldanor.baimeizhibo.bean.FollowAboutBean
import com.raldanor.baimeizhibo.bean.HeaderImgBean
import com.raldanor.baimeizhibo.bean.HomeVideoBean
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.bean.MyEditBean
import com.raldanor.baimeizhibo.bean.MyFollowUserBean
import com.raldanor.baimeizhibo.bean.MyMsgAtBean
import com.raldanor.baimeizhibo.bean.MyMsgCommentBean
import com.raldanor.baimeizhibo.bean.MyMsgPraiseBean
import com.raldanor.baimeizhibo.bean.MyShareBean
import com.raldanor.baimeizhibo.bean.UpdateBean
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.bean.VideoChallengeListBean
import com.raldanor.baimeizhibo.bean.VideoSearchChallengeListBean
import com.raldanor.baimeizhibo.bean.VideoSelectFriendListBean
import com.raldanor.baimeizhibo.bean.VideoSelectFriendSearchListBean
import com.raldanor.baimeizhibo.bean.VideoUpdate

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * API服务接口定义
 * 使用Retrofit + RxJava
 */
interface ApiService {
    // ========== 认证相关接口 ==========
    
    /**
     * 发送短信验证码
     */
    @POST("Start/sendmsg")
    fun sendSms(@Body body: RequestBody): Observable<BaseBean<Any>>

    /**
     * 验证验证码
     */
    @POST("Start/verifycode")
    fun verifyCode(@Body body: RequestBody, @Header("Cookie") cookie: String): Observable<BaseBean<Any>>

    /**
     * 用户注册
     */
    @POST("Start/regAction")
    fun register(@Body body: RequestBody): Observable<BaseBean<Any>>

    /**
     * 找回密码验证验证码
     */
    @POST("Start/fdverifycode")
    fun verifyFindPasswordCode(@Body body: RequestBody, @Header("Cookie") cookie: String): Observable<BaseBean<Any>>

    /**
     * 用户登录
     */
    @POST("Start/login")
    fun login(@Body body: RequestBody): Observable<BaseBean<UserBean>>

    /**
     * QQ登录
     */
    @POST("Start/loginByQQ")
    fun loginByQq(@Body body: RequestBody): Observable<BaseBean<UserBean>>

    /**
     * 微信登录
     */
    @POST("Start/loginByWx")
    fun loginByWeChat(@Body body: RequestBody): Observable<BaseBean<UserBean>>

    /**
     * 获取启动页广告
     */
    @POST("Start/adverPhoto")
    fun getAdvertPhoto(@Body body: RequestBody): Observable<BaseBean<FirstAdBean>>

    /**
     * 退出登录
     */
    @POST("Start/loginOut")
    fun logout(@Body body: RequestBody): Observable<BaseBean<Any>>

    /**
     * 发送绑定手机号验证码
     */
    @POST("videouser/BHsendmsg")
    fun sendBindSms(@Body body: RequestBody): Observable<BaseBean<Any>>

    /**
     * 发送找回密码验证码
     */
    @POST("Start/FPsendMsg")
    fun sendFindPasswordSms(@Body body: RequestBody): Observable<BaseBean<Any>>

    /**
     * 绑定手机号
     */
    @POST("videouser/BHBangdingPhone")
    fun bindPhone(@Body body: RequestBody): Observable<BaseBean<Any>>

    /**
     * 矫正找回密码
     */
    @POST("Start/FBCorrection")
    fun correctFindPassword(@Body body: RequestBody): Observable<BaseBean<Any>>

    /**
     * 获取版本更新信息
     */
    @POST("Start/GetVersion")
    fun getVersion(@Body body: RequestBody): Observable<BaseBean<UpdateBean>>

    // ========== 发现页面相关接口 ==========
    
    /**
     * 获取发现页数据
     */
    @POST("discover/findMall")
    fun getFindList(@Body params: RequestBody): Observable<BaseBean<FindListBean>>

    /**
     * 获取话题详情
     */
    @POST("discover/topicInfo")
    fun getTopicInfo(@Body params: RequestBody): Observable<BaseBean<FindTopicBean>>

    /**
     * 获取话题视频列表
     */
    @POST("discover/getTopicVideo")
    fun getTopicVideo(@Body params: RequestBody): Observable<BaseBean<FindTopicBean>>

    /**
     * 获取频道列表
     */
    @POST("discover/channel")
    fun getChannels(@Body params: RequestBody): Observable<BaseBean<FindChannelBean>>

    /**
     * 获取频道视频列表
     */
    @POST("discover/getChannel")
    fun getChannelList(@Body params: RequestBody): Observable<BaseBean<FindChannelListItemBean>>

    // ========== 首页相关接口 ==========
    
    /**
     * 获取关注页面数据
     */
    @POST("attent/toAttentMall")
    fun getFollowMall(@Body params: RequestBody): Observable<BaseBean<FollowAboutBean>>

    /**
     * 获取首页推荐视频列表
     */
    @POST("Home/mall")
    fun getHomeMall(@Body params: RequestBody): Observable<BaseBean<FirstVideoAboutBean>>

    /**
     * 获取首页视频详情
     */
    @POST("Home/videoinfo")
    fun getHomeVideoInfo(@Body params: RequestBody): Observable<BaseBean<HomeVideoBean>>

    /**
     * 分享视频
     */
    @POST("shareThings/shareVideo")
    fun shareVideo(@Body params: RequestBody): Observable<BaseBean<MyShareBean>>

    /**
     * 关注/取消关注用户
     */
    @POST("operation/doAttention")
    fun doAttention(@Body params: RequestBody): Observable<BaseBean<Any>>

    // ========== 文件上传相关接口 ==========
    
    /**
     * 上传头像
     */
    @Multipart
    @POST("uplooadFiles/uploadHeadimg")
    fun uploadHeadImg(@Part filePart: MultipartBody.Part): Observable<BaseBean<HeaderImgBean>>

    /**
     * 上传视频
     */
    @Multipart
    @POST("uplooadFiles/uploadVideo")
    fun uploadVideo(@Part filePart: MultipartBody.Part): Observable<BaseBean<VideoUpdate>>

    // ========== 视频发布接口 ==========
    
    /**
     * 发布视频
     */
    @POST("operation/sendVideo")
    fun sendVideo(@Body params: RequestBody): Observable<BaseBean<Any>>

    // ========== 搜索相关接口 ==========
    
    /**
     * 搜索话题
     */
    @POST("search/searchTopic")
    fun searchTopic(@Body params: RequestBody): Observable<BaseBean<VideoSearchChallengeListBean>>

    /**
     * 搜索用户
     */
    @POST("search/searchUser")
    fun searchUsers(@Body params: RequestBody): Observable<BaseBean<VideoSelectFriendSearchListBean>>

    /**
     * 获取关注用户列表
     */
    @POST("videouser/getAttentionUser")
    fun getAttentionUsers(@Body params: RequestBody): Observable<BaseBean<VideoSelectFriendListBean>>

    /**
     * 获取所有话题
     */
    @POST("videouser/getAllTopic")
    fun getAllTopics(@Body params: RequestBody): Observable<BaseBean<VideoChallengeListBean>>

    // ========== 我的个人中心相关接口 ==========
    
    /**
     * 获取个人中心信息
     */
    @POST("videouser/getMycenter")
    fun getMyCenter(@Body params: RequestBody): Observable<BaseBean<MyBean>>

    /**
     * 获取关注列表
     */
    @POST("attent/myAttent")
    fun getMyFollows(@Body params: RequestBody): Observable<BaseBean<MyFollowUserBean>>

    /**
     * 获取粉丝列表
     */
    @POST("attent/getFansUser")
    fun getFans(@Body params: RequestBody): Observable<BaseBean<MyFollowUserBean>>

    /**
     * 获取用户详情
     */
    @POST("operation/getUserDetail")
    fun getUserDetail(@Body params: RequestBody): Observable<BaseBean<MyBean>>

    /**
     * 获取更多作品
     */
    @POST("videouser/getMoreWorks")
    fun getMoreWorks(@Body params: RequestBody): Observable<BaseBean<MyBean>>

    /**
     * 获取用户更多作品
     */
    @POST("operation/getUserMoreWorks")
    fun getUserMoreWorks(@Body params: RequestBody): Observable<BaseBean<MyBean>>

    /**
     * 删除视频
     */
    @POST("videouser/deleteVideo")
    fun deleteVideo(@Body params: RequestBody): Observable<BaseBean<MyBean>>

    // ========== 编辑相关接口 ==========
    
    /**
     * 获取用户信息
     */
    @POST("videouser/getUserInfo")
    fun getUserInfo(@Body params: RequestBody): Observable<BaseBean<MyEditBean>>

    /**
     * 设置用户信息
     */
    @POST("videouser/setInfo")
    fun setUserInfo(@Body params: RequestBody): Observable<BaseBean<Any>>

    /**
     * 设置头像
     */
    @POST("videouser/setHeadImgurl")
    fun setHeadImg(@Body params: RequestBody): Observable<BaseBean<Any>>

    // ========== 账户管理接口 ==========
    
    /**
     * 获取账户信息
     */
    @POST("videouser/management")
    fun getAccount(@Body params: RequestBody): Observable<BaseBean<AccountBean>>

    /**
     * 绑定微信
     */
    @POST("videouser/BHBangdingWX")
    fun bindWeChat(@Body params: RequestBody): Observable<BaseBean<UserBean>>

    /**
     * 解绑微信
     */
    @POST("videouser/unbindWX")
    fun unbindWeChat(@Body params: RequestBody): Observable<BaseBean<UserBean>>

    /**
     * 绑定QQ
     */
    @POST("videouser/BHBangdingQQ")
    fun bindQq(@Body params: RequestBody): Observable<BaseBean<UserBean>>

    /**
     * 解绑QQ
     */
    @POST("videouser/unbindQQ")
    fun unbindQq(@Body params: RequestBody): Observable<BaseBean<UserBean>>

    // ========== 消息相关接口 ==========
    
    /**
     * 获取评论消息
     */
    @POST("videouser/getCommentMessage")
    fun getCommentMessages(@Body params: RequestBody): Observable<BaseBean<MyMsgCommentBean>>

    /**
     * 更改消息读取状态
     */
    @POST("videouser/changeReadStatus")
    fun changeReadStatus(@Body params: RequestBody): Observable<BaseBean<Any>>

    /**
     * 获取点赞消息
     */
    @POST("videouser/getZanMessage")
    fun getPraiseMessages(@Body params: RequestBody): Observable<BaseBean<MyMsgPraiseBean>>

    /**
     * 获取@消息
     */
    @POST("videouser/getChoiceMessage")
    fun getAtMessages(@Body params: RequestBody): Observable<BaseBean<MyMsgAtBean>>

    /**
     * 获取个人消息
     */
    @POST("videouser/myMessage")
    fun getMyMessages(@Body params: RequestBody): Observable<BaseBean<MyMsgCommentBean>>

    /**
     * 分享用户
     */
    @POST("shareThings/shareUserCenter")
    fun shareUserCenter(@Body params: RequestBody): Observable<BaseBean<MyShareBean>>

    /**
     * 举报用户
     */
    @POST("videouser/reportUser")
    fun reportUser(@Body params: RequestBody): Observable<BaseBean<Any>>
}
