/*
 * Declares for Retrofit the HTTP endpoints the app calls: account, profile, certificates, records,
 * institution and training listings, version checks and quiz prompts. Retrofit builds the
 * implementation at run time, as RetrofitUtil.getRetrofitApi does. Each path is resolved against
 * the base URL of the Retrofit instance that creates it. Most calls are form-encoded POSTs, many
 * carrying a token field beside their own parameters, and paged endpoints take the page number as
 * the string field "p". Each result is a model bean or a raw String, produced by the converter
 * configured on that Retrofit instance.
 */
package com.example.lsq.developmentandproduction.utils;

import com.example.lsq.developmentandproduction.model.BindingCertificateBean;
import com.example.lsq.developmentandproduction.model.CertificateDetailResult;
import com.example.lsq.developmentandproduction.model.CertificateTypesResult;
import com.example.lsq.developmentandproduction.model.CommonDetailResult;
import com.example.lsq.developmentandproduction.model.CommonMattersResult;
import com.example.lsq.developmentandproduction.model.ConsultDetailResult;
import com.example.lsq.developmentandproduction.model.ConsultRecordResult;
import com.example.lsq.developmentandproduction.model.DetailsJiGouBean;
import com.example.lsq.developmentandproduction.model.DevicesListResult;
import com.example.lsq.developmentandproduction.model.ExchangeRecordResult;
import com.example.lsq.developmentandproduction.model.FragmentMainBean;
import com.example.lsq.developmentandproduction.model.JiGouBean;
import com.example.lsq.developmentandproduction.model.JiGouIntroductionBean;
import com.example.lsq.developmentandproduction.model.LoadBean;
import com.example.lsq.developmentandproduction.model.LoginResult;
import com.example.lsq.developmentandproduction.model.LoginThird;
import com.example.lsq.developmentandproduction.model.MyInfoResult;
import com.example.lsq.developmentandproduction.model.MyMsgResult;
import com.example.lsq.developmentandproduction.model.PayBean;
import com.example.lsq.developmentandproduction.model.PayRecordListResult;
import com.example.lsq.developmentandproduction.model.PeiXunDetailsBean;
import com.example.lsq.developmentandproduction.model.PeiXunListBean;
import com.example.lsq.developmentandproduction.model.PersonTypeBean;
import com.example.lsq.developmentandproduction.model.RegisterResult;
import com.example.lsq.developmentandproduction.model.ThirdPartyBean;
import com.example.lsq.developmentandproduction.model.VIPBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface RetrofitApi {

    /*忘记密码时获取验证码*/
    @FormUrlEncoded
    @POST("home/Register/smsSend1")
    Call<String> getForgetCode(@Field("phone") String phone);

    /*注册时获取验证码*/
    @FormUrlEncoded
    @POST("home/Register/smsSend")
    Call<String> getRegisterCode(@Field("phone") String phone);

    /*绑定手机时获取验证码*/
    @FormUrlEncoded
    @POST("home/Register/smsSend2")
    Call<String> smsSend2(@Field("phone") String phone);

    /*注册*/
    @FormUrlEncoded
    @POST("home/Register/register")
    Call<RegisterResult> register(@Field("phone") String phone,
                                  @Field("password") String password,
                                  @Field("qpassword") String qpassword,
                                  @Field("code") String code, @Field("sbid") String sbid, @Field("xinghao") String xinghao, @Field("RegistrationID") String RegistrationID);

    /*账号密码登录*/
    @FormUrlEncoded
    @POST("home/Register/phonePassLogin")
    Call<LoginResult> login(@Field("phone") String phone,
                            @Field("password") String password, @Field("sbid") String sbid, @Field("xinghao") String xinghao, @Field("RegistrationID") String RegistrationID);


    /*第三方账号登录*/
    @FormUrlEncoded
    @POST("home/Register/TriLogin")
    Call<LoginThird> TriLogin(@Field("open_id") String open_id,
                              @Field("type") String type, @Field("sbid") String sbid, @Field("xinghao") String xinghao, @Field("RegistrationID") String RegistrationID);

    /*第三方账号登录验证*/
    @FormUrlEncoded
    @POST("home/Register/TriLogin")
    Call<ThirdPartyBean> TriLogin(@Field("token") String token,
                                  @Field("p_id") String p_id);

    /*第三方账号绑定登录*/
    @FormUrlEncoded
    @POST("home/Register/TriLoginBlind")
    Call<LoginResult> TriLoginBlind(@Field("open_id") String open_id,
                                    @Field("type") String type, @Field("sbid") String sbid, @Field("xinghao") String xinghao, @Field("code") String code, @Field("phone") String phone);

    /*退出登录*/
    @FormUrlEncoded
    @POST("home/Person/loginOut")
    Call<String> logout(@Field("token") String token);

    /*获取用户信息*/
    @FormUrlEncoded
    @POST("home/Person/woDe")
    Call<MyInfoResult> myInfo(@Field("token") String token);

    /*修改用户名*/
    @FormUrlEncoded
    @POST("home/Person/updateNickname")
    Call<String> changeNick(@Field("token") String token,
                            @Field("nickname") String nickname);

    /*修改用户头像*/
    @Multipart
    @POST("home/Person/updateTitlepic")
    Call<String> changeHead(@PartMap Map<String, RequestBody> map);
    // 忘记密码 验证验证码
    @FormUrlEncoded
    @POST("home/Register/forgetPass")
    Call<String> checkForgetCode(@Field("phone") String phone,
                                 @Field("code") String code);

    // 忘记密码 重置新密码
    @FormUrlEncoded
    @POST("home/Register/doforgetpass")
    Call<String> changePwd_Forget(@Field("user_id") String user_id,
                                  @Field("newpass") String newpass,
                                  @Field("qnewpass") String qnewpass);

    /*修改密码*/
    @FormUrlEncoded
    @POST("home/Person/editLoginpass")
    Call<String> changePwd(@Field("token") String token,
                           @Field("pass") String pass,
                           @Field("newpass") String newpass,
                           @Field("qnewpass") String qnewpass);

    /*原手机发送验证码*/
    @FormUrlEncoded
    @POST("home/Person/yuanSend")
    Call<String> changePhoneGetOldCode(@Field("token") String token,

                                       @Field("phone") String phone);

    /*原手机验证验证码*/
    @FormUrlEncoded
    @POST("home/Person/yuanYanzheng")
    Call<String> checkPhoneOldCode(@Field("token") String token,
                                   @Field("phone") String phone,
                                   @Field("code") String code);

    /*新手机发送验证码*/
    @FormUrlEncoded
    @POST("home/Person/newSend")
    Call<String> changePhoneGetNewCode(@Field("token") String token,

                                       @Field("phone") String phone);

    /*验证新手机验证码*/
    @FormUrlEncoded
    @POST("home/Person/newYanzheng")
    Call<String> checkPhoneNewCode(@Field("token") String token,
                                   @Field("phone") String phone,
                                   @Field("code") String code);

    /*绑定QQ*/
    @FormUrlEncoded
    @POST("home/Person/qqBinding")
    Call<String> qqBinding(@Field("token") String token,
                           @Field("open_id") String open_id);

    /*绑定微信*/
    @FormUrlEncoded
    @POST("home/Person/weixinBinding")
    Call<String> qweixinBinding(@Field("token") String token,
                           @Field("open_id") String open_id);
    /*我的消息*/
    @FormUrlEncoded
    @POST("home/Person/myNews")
    Call<MyMsgResult> myMsg(@Field("token") String token,
                            @Field("xtype") String xtype,
                            @Field("p") String p);

    /*我的VIP信息*/
    @FormUrlEncoded
    @POST("home/Person/vipRenew")
    Call<VIPBean> myVIP(@Field("token") String token);

    /*vip续费*/
    @FormUrlEncoded
    @POST("home/Person/vipClear")
    Call<PayBean> vipClear(@Field("token") String token,
                           @Field("vid") String vid,
                           @Field("type") String type);

    /*常见问题列表*/
    @FormUrlEncoded
    @POST("home/Person/questionTitle")
    Call<CommonMattersResult> commonMatters(@Field("token") String token);

    /*常见问题详情*/
    @FormUrlEncoded
    @POST("home/Person/questionDetail")
    Call<CommonDetailResult> commonMatterDetail(@Field("token") String token,
                                                @Field("cid") String cid);

    /*证书列表*/
    @FormUrlEncoded
    @POST("home/Zhengshu/ZhengshuList")
    Call<BindingCertificateBean> ZhengshuList(@Field("token") String token);

    /*证书类型*/
    @FormUrlEncoded
    @POST("home/Zhengshu/zhengshuBlinding")
    Call<CertificateTypesResult> certificatesTypes(@Field("token") String token);

    /*证书详情*/
    @FormUrlEncoded
    @POST("home/Zhengshu/zhengshuDetail")
    Call<CertificateDetailResult> certificatesDetail(@Field("token") String token,
                                                     @Field("zid") String zid);

    /*证书解绑*/
    @FormUrlEncoded
    @POST("home/Zhengshu/zhengshuDel")
    Call<BindingCertificateBean> zhengshuDel(@Field("token") String token,
                                             @Field("zid") String zid);

    /*咨询记录列表*/
    @FormUrlEncoded
    @POST("home/Person/consultRecord")
    Call<ConsultRecordResult> consultRecord(@Field("token") String token,
                                            @Field("p") String p);

    /*咨询记录详情*/
    @FormUrlEncoded
    @POST("home/Person/consultDetail")
    Call<ConsultDetailResult> consultDetail(@Field("token") String token,
                                            @Field("mid") String mid,
                                            @Field("p") String p);

    /*支付记录*/
    @FormUrlEncoded
    @POST("home/Person/payRecord")
    Call<PayRecordListResult> payRecord(@Field("token") String token,
                                        @Field("p") String p);

    /*会员兑换码*/
    @FormUrlEncoded
    @POST("home/Person/dhvipMa")
    Call<String> exchangeMemberCode(@Field("token") String token,
                                    @Field("hidcard") String hidcard);

    /*兑换记录*/
    @FormUrlEncoded
    @POST("home/Person/duihuanRecord")
    Call<ExchangeRecordResult> exchangeMemberRecord(@Field("token") String token,
                                                    @Field("p") String p);

    /*我的设置*/
    @FormUrlEncoded
    @POST("home/Person/mySet")
    Call<String> settting(@Field("token") String token);

    /*许可设备列表*/
    @FormUrlEncoded
    @POST("home/Person/deviceBinding")
    Call<DevicesListResult> devicesList(@Field("token") String token);

    /*获取微信AccessToken*/
    @GET("oauth2/access_token")
    Call<String> WX_access_token(@Query("appid") String appid,
                                 @Query("secret") String secret,
                                 @Query("code") String code,
                                 @Query("grant_type") String grantType);

    // Android更新版本
    @GET("home/Banben/azbb")
    Call<LoadBean> azbb();

    //首页
    @FormUrlEncoded
    @POST("home/Shouye/ShouyeList")
    Call<FragmentMainBean> ShouyeList(@Field("token") String token, @Field("search") String search, @Field("p") String p);

    //考级首页
    @FormUrlEncoded
    @POST("home/Jigou/jigouList")
    Call<JiGouBean> jigouList(@Field("token") String token, @Field("search") String search, @Field("p") String p, @Field("city") String city, @Field("province") String province, @Field("persontype") String persontype);

    //机构详情
    @FormUrlEncoded
    @POST("home/Jigou/jigouDetail")
    Call<DetailsJiGouBean> jigouDetail(@Field("token") String token, @Field("id") String id);

    //机构介绍
    @FormUrlEncoded
    @POST("home/Jigou/jigou_Detail")
    Call<JiGouIntroductionBean> jigou_Detail(@Field("token") String token, @Field("id") String id);


    //培训首页
    @FormUrlEncoded
    @POST("home/Jigou/pxList")
    Call<PeiXunListBean> pxList(@Field("token") String token, @Field("search") String search, @Field("p") String p, @Field("city") String city, @Field("province") String province, @Field("persontype") String persontype);

    //培训详情
    @FormUrlEncoded
    @POST("home/Jigou/jgpxDetail")
    Call<PeiXunDetailsBean> jgpxDetail(@Field("token") String token, @Field("p_id") String p_id);


    /*安卓微信与QQ判断有关绑定*/
    @FormUrlEncoded
    @POST("home/Register/jcWxQq")
    Call<String> jcWxQq(@Field("token") String token, @Field("type") String type);


    /*答题类型一*/
    @FormUrlEncoded
    @POST("Home/Type/getAnswerTypeOne")
    Call<PersonTypeBean> getAnswerTypeOne(@Field("token") String token);

    /*答题 弹框提示*/
    @FormUrlEncoded
    @POST("Home/Aboutanswer/tanKuang")
    Call<String> tanKuang(@Field("token") String token, @Field("type") String type);

}
