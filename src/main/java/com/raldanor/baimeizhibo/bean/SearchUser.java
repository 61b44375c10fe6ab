/*
 * Holds one user record in private fields, each reached through a getter and setter, so it can be
 * filled property by property through its setters. It has no logic: any field never set keeps its
 * default, 0 for the ints and longs and null for the strings. Three id fields have two accessor
 * pairs each, both naming styles reaching the same field.
 */
package com.raldanor.baimeizhibo.bean;

public class SearchUser {

    private String id;
    private String loginname;
    private String password;
    private String phone;
    private String plain;
    private int state;
    private String orgId;
    private int sex;
    /**
     * createDate and birthday are longs rather than ints, so values past 2147483647 fit; both stay
     * 0 if never set.
     */
    private long createDate;
    private String tId;
    private String zId;
    private String jId;
    private String nickname;
    private String headimgurl;
    /**
     * isattent is a String, unlike the int flags below, so it holds whatever text was set and is
     * null until then.
     */
    private String isattent;
    private int type;

    private long birthday;
    private int constellation;
    private int isban;
    /**
     * Underscored names are kept in accessors such as getZombie_fan and setAttention_notice, so
     * the property names match the field names exactly.
     */
    private int zombie_fan;
    private int zombie;
    private int recommend;
    private int fans;
    private int attention;
    private int attention_notice;
    private String peosign;

    /**
     * gettId/settId here and getTId/setTId further down read and write the same tId field; zId and
     * jId follow the same pattern, so a value written through either naming is read back through
     * the other.
     */
    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getzId() {
        return zId;
    }

    public void setzId(String zId) {
        this.zId = zId;
    }

    public String getjId() {
        return jId;
    }

    public void setjId(String jId) {
        this.jId = jId;
    }

    public String getIsattent() {
        return isattent;
    }

    public void setIsattent(String isattent) {
        this.isattent = isattent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getLoginname() {
        return loginname;
    }

    /**
     * The password accessors store and return the string exactly as given; nothing here transforms
     * it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPlain(String plain) {
        this.plain = plain;
    }

    public String getPlain() {
        return plain;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * Second accessor pair for tId, identical in effect to gettId and settId.
     */
    public void setTId(String tId) {
        this.tId = tId;
    }

    public String getTId() {
        return tId;
    }

    /**
     * Second accessor pair for zId, identical in effect to getzId and setzId.
     */
    public void setZId(String zId) {
        this.zId = zId;
    }

    public String getZId() {
        return zId;
    }

    /**
     * Second accessor pair for jId, identical in effect to getjId and setjId.
     */
    public void setJId(String jId) {
        this.jId = jId;
    }

    public String getJId() {
        return jId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPeosign(String peosign) {
        this.peosign = peosign;
    }

    public String getPeosign() {
        return peosign;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setIsban(int isban) {
        this.isban = isban;
    }

    public int getIsban() {
        return isban;
    }

    public void setZombie_fan(int zombie_fan) {
        this.zombie_fan = zombie_fan;
    }

    public int getZombie_fan() {
        return zombie_fan;
    }

    public void setZombie(int zombie) {
        this.zombie = zombie;
    }

    public int getZombie() {
        return zombie;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setAttention_notice(int attention_notice) {
        this.attention_notice = attention_notice;
    }

    public int getAttention_notice() {
        return attention_notice;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getAttention() {
        return attention;
    }

    /**
     * fans and attention are plain ints that this class never changes on its own; only callers set
     * them.
     */
    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFans() {
        return fans;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getBirthday() {
        return birthday;
    }
}
