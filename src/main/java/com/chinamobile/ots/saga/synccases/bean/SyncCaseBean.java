/*
 * A node in a tree of test cases parsed from XML. A case with null subCases is a leaf to download;
 * otherwise it groups child cases. parentName holds the path of names below the top level, and
 * type falls back to the parent's type when the element gives none.
 */
package com.chinamobile.ots.saga.synccases.bean;

import java.util.List;

public class SyncCaseBean {
    private String id;

    private String name;

    private String parentName;

    /**
     * 用例类型，默认为0
     */
    private String type = "0";

    private String url;

    /**
     * Null for a leaf. The parser sets a non-empty list whenever child elements exist.
     */
    private List subCases;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public List getSubCase() {
        return subCases;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setSubCase(List subCase) {
        this.subCases = subCase;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
