package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow's QueryBuilder (DBFlow is served by no Maven registry): only the column name
 * quoting that the adapters call.
 */
public class QueryBuilder {

    /**
     * Puts backticks around a name that has none: "userTel" gives "`userTel`", while "`userTel`"
     * and "*" come back unchanged.
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.equals("*")
                || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
