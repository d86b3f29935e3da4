// Stand-in for LitePal's org.litepal.crud.ClusterQuery: a query built by DataSupport.where(...).
package org.litepal.crud;

import java.util.List;

/**
 * Unlike LitePal's, this query has no select or offset.
 */
public class ClusterQuery {
    final String[] conditions;
    String order;
    String limit;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, order, limit);
    }
}
