/*
 * Guide card data: lpId, url, status and source, all Strings.
 */
package com.ralravik.lyj.chat.entity;

public class XqGuideShowEntity {
    public String lpId;
    public String url;
    public String status;
    public String source;
}
