/*
 * Holds one user record as an immutable data class whose 28 non-null constructor properties are
 * all String except sex, which is an Int.
 */
package com.raldanor.baimeizhibo.bean

/**
 * As a data class, equals, hashCode, toString and copy cover every property, token included, so
 * two instances differ when any one field differs.
 */
data class UserBean(
        val attention: String,
        val attention_notice: String,
        val birthday: String,
        val city: String,
        val constellation: String,
        val country: String,
        val createDate: String,
        val fans: String,
        val isban: String,
        val headimgurl: String,
        val id: String,
        val orgId: String,
        val loginname: String,
        val nickname: String,
        val peosign: String,
        val phone: String,
        val province: String,
        val sex: Int,
        val state: String,
        val type: String,
        val zombie: String,
        val zombie_fan: String,
        val recommend: String,
        val zan: String,
        val QQ_Nick: String,
        val WX_Nick: String,
        val userid: String, //用户id
        val token: String   //token
)
