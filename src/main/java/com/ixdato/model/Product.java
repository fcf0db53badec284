/*
 * Gson fills these fields by reflection, and there are no setters. The adapter writes the same
 * fields back out as JSON when saving picks.
 */
package com.ixdato.model;

/**
 * A product as the server sends it, read and written with Gson. isNew is 1 for a new product.
 */
public class Product {
    private int id;
    private int categoryId;
    private String code;
    private String name;
    private String description;
    private String url;
    /**
     * An int flag rather than a boolean: 1 for new and 0 otherwise in the server's JSON.
     */
    private int isNew;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getIsNew() {
        return isNew;
    }
}
