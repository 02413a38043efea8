package stubs.dal;

import cn.uncode.dal.core.AbstractBaseDAL;
import cn.uncode.dal.descriptor.Table;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Stand-in for uncode-dal's JDBC module (not served by the registry): runs the SQL that
 * JdbcSqlTemplate builds for each operation of AbstractBaseDAL over a DataSource.
 */
public class JdbcDAL extends AbstractBaseDAL {

	private final JdbcSqlTemplate sqlTemplate = new JdbcSqlTemplate();
	private NamedParameterJdbcTemplate namedTemplate;

	public void setDataSource(DataSource dataSource) {
		namedTemplate = new NamedParameterJdbcTemplate(dataSource);
	}

	@Override
	public boolean isNoSql() {
		return false;
	}

	@Override
	public JdbcTemplate getTemplate() {
		return namedTemplate.getJdbcTemplate();
	}

	@Override
	public List<Map<String, Object>> _selectByCriteria(Table table) {
		return query(sqlTemplate.selectByCriteria(table), table);
	}

	@Override
	public int _countByCriteria(Table table) {
		String sql = sqlTemplate.countByCriteria(table);
		return namedTemplate.queryForObject(sql, params(table), Integer.class);
	}

	@Override
	public Map<String, Object> _selectByPrimaryKey(Table table) {
		List<Map<String, Object>> rows = query(sqlTemplate.selectByPrimaryKey(table), table);
		return rows.isEmpty() ? null : rows.get(0);
	}

	@Override
	public long _insert(Table table) {
		return update(sqlTemplate.insert(table), table);
	}

	@Override
	public int _updateByPrimaryKey(Table table) {
		return update(sqlTemplate.updateByPrimaryKey(table), table);
	}

	@Override
	public int _updateByCriteria(Table table) {
		return update(sqlTemplate.updateByCriteria(table), table);
	}

	@Override
	public int _deleteByPrimaryKey(Table table) {
		return update(sqlTemplate.deleteByPrimaryKey(table), table);
	}

	@Override
	public int _deleteByCriteria(Table table) {
		return update(sqlTemplate.deleteByCriteria(table), table);
	}

	private List<Map<String, Object>> query(String sql, Table table) {
		return namedTemplate.queryForList(sql, params(table));
	}

	private int update(String sql, Table table) {
		return namedTemplate.update(sql, params(table));
	}

	// 模板构建SQL时填入条件，构建之后再取值
	private MapSqlParameterSource params(Table table) {
		MapSqlParameterSource source = new MapSqlParameterSource();
		addValues(source, "conditions_", table.getConditions());
		addValues(source, "params_", table.getParams());
		return source;
	}

	private void addValues(MapSqlParameterSource source, String prefix, Map<String, Object> values) {
		if (values != null) {
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				source.addValue(prefix + entry.getKey(), entry.getValue());
			}
		}
	}
}
