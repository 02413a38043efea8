/*
 * One query condition, often a lambda, that adds itself to a criteria.
 */
package com.web.view.expression;

import cn.uncode.dal.criteria.QueryCriteria;

/**
 * 查询条件：把自己的条件加到criteria上
 */
public interface Expression {

	void addColumn(QueryCriteria.Criteria criteria);
}
