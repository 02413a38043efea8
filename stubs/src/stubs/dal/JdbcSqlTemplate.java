package stubs.dal;

import cn.uncode.dal.descriptor.Table;
import cn.uncode.dal.jdbc.template.AbstractTemplate;

/**
 * Stand-in for the SQL template of uncode-dal's JDBC module (not served by the registry):
 * each value becomes a named parameter, prefixed by the map it is read from.
 */
public class JdbcSqlTemplate extends AbstractTemplate {

	@Override
	protected String buildSingleParamSql(String prefix, String column, Table table, String keyword) {
		return buildSingleParamSql(prefix, column, column, table, keyword);
	}

	@Override
	protected String buildSingleParamSql(String prefix, String column, String key, Table table, String keyword) {
		String param = ":" + prefix + "_" + key;
		return keyword == null ? param : "`" + column + "` " + keyword + " " + param;
	}

	@Override
	protected String buildBetweenParamSql(String prefix, String column, Table table, String keyword) {
		return "`" + column + "` " + keyword + " :" + prefix + "_" + column + "Value and :" + prefix + "_" + column + "SecondValue";
	}

	@Override
	protected String buildListParamSql(String prefix, String column, Table table, String keyword) {
		return "`" + column + "` " + keyword + " (:" + prefix + "_" + column + ")";
	}
}
