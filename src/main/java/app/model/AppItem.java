/*
 * Plain data holder with three public string fields, each null until it is assigned.
 */
package app.model;

/**
 * One promoted app as the promo server lists it; filled by the JSON reader from
 * {"name", "logoUrl", "link"}.
 */
public class AppItem {
    public String name;
    public String logoUrl;
    public String link;
}
