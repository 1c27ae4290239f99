/*
 * Holds one intro entry whose textContent is itself a JSON string. Each call to getBriefContent
 * parses that string with Gson into a BriefContentEntity, and resourceURL is kept alongside it
 * unchanged.
 */
package com.dralatec.happylearn.model.bean;

import com.google.gson.Gson;

public class TopicBriefEntity {

    /**
     * textContent : {"title":"《匆匆》","text":"《匆匆》是朱自清先生青年时的散文作品。此文借描写时间飞逝抒发了作者对时间流逝的感慨及其觉得不应该浪费时间的想法。"}
     * resourceURL :
     */

    private String textContent;
    private String resourceURL;

    private BriefContentEntity briefContent;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getResourceURL() {
        return resourceURL;
    }

    public void setResourceURL(String resourceURL) {
        this.resourceURL = resourceURL;
    }


/**
 * When textContent is non-null, it is parsed twice: once for the null check and again for the
 * value that is stored. A successful parse overwrites briefContent, so anything given to
 * setBriefContent is replaced. If textContent is null or parses to null, the previously stored
 * briefContent is returned. Malformed JSON makes Gson throw JsonSyntaxException out of this
 * getter.
 */
public BriefContentEntity getBriefContent() {
    Gson gson = new Gson();
    if (  getTextContent() !=null&&    gson.fromJson(getTextContent(), BriefContentEntity.class)!=null   ) {
        briefContent = gson.fromJson(getTextContent(), BriefContentEntity.class);
    }
    return briefContent;
}

public void setBriefContent(BriefContentEntity briefContent) {
    this.briefContent = briefContent;
}

    /**
     * Prints the briefContent field as it was last stored, without parsing textContent first.
     */
    @Override
    public String toString() {
        return "TopicBriefEntity{" +
                "textContent='" + textContent + '\'' +
                ", resourceURL='" + resourceURL + '\'' +
                ", briefContent=" + briefContent +
                '}';
    }
}
