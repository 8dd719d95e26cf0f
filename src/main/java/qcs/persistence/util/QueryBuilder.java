/*
 * Builds query strings that count or list one entity type, which is read from the type argument of
 * a subclass. The constructor sets both base queries, and each getter then adds the map's values,
 * in map iteration order, as one parenthesized group joined by and.
 */
package qcs.persistence.util;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

public class QueryBuilder<T> {
	public final String QUERY_DEFAULT_MAXROWS;
	public final String QUERY_DEFAULT_LIST;
	
	private Map<String, String> filtros;
	private Class<T> classeEntidade;
	
	@SuppressWarnings("unchecked")
	public QueryBuilder(Map<String, String> filtros) {
		this.filtros = filtros;

		try {
			// Only a subclass that binds T, such as an anonymous one, has a parameterized generic
			// superclass; otherwise the cast fails.
			this.classeEntidade = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]; 
		} catch (Exception e) {
			throw new IllegalStateException("QueryBuilder precisa de uma subclasse com o tipo da entidade, ex.: new QueryBuilder<Cliente>(filtros) {}", e);
		}

		// a entidade precisa estar resolvida antes de montar as consultas padrao
		QUERY_DEFAULT_MAXROWS = new StringBuilder("SELECT count(o) FROM ").append(classeEntidade.getSimpleName()).append(" AS o WHERE :todos = 1 ").toString();
		QUERY_DEFAULT_LIST = new StringBuilder("SELECT o FROM ").append(classeEntidade.getSimpleName()).append(" AS o WHERE :todos = 1 ").toString();
	}
	
	public String getQueryMaxRows() {
		StringBuilder query = new StringBuilder();
		query.append(QUERY_DEFAULT_MAXROWS);

		//adicionando novas condicoes
		if (filtros != null && !filtros.isEmpty()) {
			query.append(" or (");
		}
		
		if (filtros != null) {
			for (String key : filtros.keySet()) {
				// Only the first value follows " or (" directly, so {a:"o.x = 1", b:"o.y = 2"}
				// gives " or (o.x = 1 and o.y = 2 )".
				if (!query.toString().endsWith(" or (")) {
					query.append(" and ");
				}
				// Keys are ignored; only the values become conditions.
				query.append(filtros.get(key));
			}
		}

		if (filtros != null && !filtros.isEmpty()) {
			query.append(" )");
		}
		
		return query.toString();
	}
	
	/**
	 * Same steps as getQueryMaxRows, over the list base query.
	 */
	public String getQueryList() {
		StringBuilder query = new StringBuilder();
		query.append(QUERY_DEFAULT_LIST);

		//adicionando novas condicoes
		if (filtros != null && !filtros.isEmpty()) {
			query.append(" or (");
		}
		
		if (filtros != null) {
			for (String key : filtros.keySet()) {
				if (!query.toString().endsWith(" or (")) {
					query.append(" and ");
				}
				query.append(filtros.get(key));
			}
		}

		if (filtros != null && !filtros.isEmpty()) {
			query.append(" )");
		}
		
		return query.toString();
	}

}
