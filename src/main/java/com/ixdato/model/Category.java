/*
 * Holds a category's id and name, filled by Gson from server JSON.
 */
package com.ixdato.model;

/**
 * A product category as the server sends it, read with Gson.
 */
public class Category {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
