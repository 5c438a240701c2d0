// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from its callers.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A query on one entity's table: where clauses (values bound as parameters) and an order. */
public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** op is one of =, !=, <>, <, <=, >, >=, like. */
    public Selector where(String columnName, String op, Object value) {
        // Only plain comparisons and like are accepted here and any other operator throws, whereas
        // xUtils' WhereBuilder also takes in, not in, between and not between.
        if (!op.matches("=|!=|<>|<|<=|>|>=|(?i)like")) {
            throw new IllegalArgumentException("operator " + op);
        }
        if (where.length() > 0) {
            where.append(" AND ");
        }
        if (value == null) {
            where.append('"').append(columnName).append('"').append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append('"').append(columnName).append("\" ").append(op).append(" ?");
            args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public Selector orderBy(String columnName) {
        orderBy = '"' + columnName + '"';
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }

    public String getOrderBy() {
        return orderBy;
    }
}
