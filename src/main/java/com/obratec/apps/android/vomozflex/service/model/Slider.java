/*
 * Plain holder for one slide: a banner image URL, a title and body text, a font color for each of
 * them, and a slide number.
 */
package com.obratec.apps.android.vomozflex.service.model;

public class Slider {

    /**
     * An int, so an unset number reads as 0, and that cannot be told apart from a slide that
     * really has number 0.
     */
    private int sliderNumber;
    private String bannerUrl;
    private String sliderTitle;
    /**
     * Colors are plain strings; no format is checked here, so a reader must parse them, and a null
     * color is passed through as is.
     */
    private String sliderFontColor;
    private String sliderContent;
    private String sliderContentFontColor;

    public int getSliderNumber() {
        return sliderNumber;
    }

    public void setSliderNumber(int sliderNumber) {
        this.sliderNumber = sliderNumber;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getSliderTitle() {
        return sliderTitle;
    }

    public void setSliderTitle(String sliderTitle) {
        this.sliderTitle = sliderTitle;
    }

    public String getSliderFontColor() {
        return sliderFontColor;
    }

    public void setSliderFontColor(String sliderFontColor) {
        this.sliderFontColor = sliderFontColor;
    }

    public String getSliderContent() {
        return sliderContent;
    }

    public void setSliderContent(String sliderContent) {
        this.sliderContent = sliderContent;
    }

    public String getSliderContentFontColor() {
        return sliderContentFontColor;
    }

    public void setSliderContentFontColor(String sliderContentFontColor) {
        this.sliderContentFontColor = sliderContentFontColor;
    }
}
