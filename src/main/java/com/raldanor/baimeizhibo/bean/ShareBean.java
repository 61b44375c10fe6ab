/*
 * Groups the title, links, text, image and site details of one share into a bean with matching
 * getters and setters; it holds data only.
 */
package com.raldanor.baimeizhibo.bean;

public class ShareBean {

    /**
     * Fields start with capitals while accessors use the usual getTitle/setTitle form, so the bean
     * property names come out lower-case, such as title and titleUrl.
     */
    private String Title;
    private String TitleUrl;
    private String Text;
    private String ImageUrl;
    private String Url;
    private String Site;
    private String SiteUrl;

    public ShareBean() {
    }

    /**
     * Assigns each argument to its matching field; the empty constructor leaves all seven null.
     */
    public ShareBean(String title, String titleUrl, String text, String imageUrl, String url, String site, String siteUrl) {
        Title = title;
        TitleUrl = titleUrl;
        Text = text;
        ImageUrl = imageUrl;
        Url = url;
        Site = site;
        SiteUrl = siteUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitleUrl() {
        return TitleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        TitleUrl = titleUrl;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getSite() {
        return Site;
    }

    public void setSite(String site) {
        Site = site;
    }

    public String getSiteUrl() {
        return SiteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        SiteUrl = siteUrl;
    }
}
